/*
 * A row view that inflates row_profile_item into itself and gives callers one text and one icon to
 * fill. The constructor reads the Theme style_theme and style_color attributes. Only when both are
 * set does it color the text with that pair, and the icon with that theme and the accent_color
 * resource. Each later setText or setImg call repaints through a new AddingPalette using the
 * theme_dynamic resource, so colors taken from the XML attributes last only until the first setter
 * runs.
 */
package com.dratevik.rrhh.uicore.components.buttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.components.utils.AddingPalette;

public class RowUserInfoButton extends LinearLayout{
    private Context mContext;
    TextView txt;
    ImageView img;

    private String theme;
    private String color;

    public RowUserInfoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // In the layout editor nothing is inflated, so txt and img stay null and the setters below
        // must not be called there.
        if (!isInEditMode()) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.row_profile_item, this, true);

            txt = (TextView) v.findViewById(R.id.txt_intern_row_profile);
            img = (ImageView) v.findViewById(R.id.ico_intern_row_profile);

            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Theme, 0, 0);
            theme = a.getString(R.styleable.Theme_style_theme);
            color = a.getString(R.styleable.Theme_style_color);
            a.recycle();

            AddingPalette addingPalette = new AddingPalette(context);

            // style_color only picks the text color; the icon always takes the accent_color
            // resource whatever style_color holds.
            if(theme != null && color != null) {
                addingPalette.setTextColor(txt, theme, color);
                addingPalette.setImageColor(img,theme,mContext.getResources().getString(R.string.accent_color));
            }
        }
    }

    public void setText(String text){
        txt.setText(text);
        setTextColor();
    }

    private void setTextColor(){
        //AddingPalette paint by layout color
        AddingPalette addingPalette = new AddingPalette(getContext());
        addingPalette.setTextColor(txt, mContext.getResources().getString(R.string.theme_dynamic), mContext.getResources().getString(R.string.text_color_primary));
    }

    public void setImg(Bitmap bmp){
        img.setImageBitmap(bmp);
        setColorIcon();
    }

    public void setImg(Drawable drawable){
        img.setImageDrawable(drawable);
        setColorIcon();
    }

    public void setImg(int drawable){
        img.setImageResource(drawable);
        setColorIcon();
    }

    public void setImg(String drawable){
        RequestOptions options = new RequestOptions().centerCrop();

        // Glide loads the string source asynchronously with center cropping, so setColorIcon below
        // runs right away rather than after the image arrives.
        Glide.with(mContext).load(drawable)
                .apply(options)
                .into(img);
        setColorIcon();
    }

    private void setColorIcon(){
        //AddingPalette paint by layout color
        AddingPalette addingPalette = new AddingPalette(getContext());
        addingPalette.setImageColor(img, mContext.getResources().getString(R.string.theme_dynamic), mContext.getResources().getString(R.string.accent_color));
    }
}
