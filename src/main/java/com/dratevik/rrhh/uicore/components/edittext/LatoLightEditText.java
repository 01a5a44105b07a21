/*
 * An edit field built on BaseEditText: after the super call has set theme text colors, it applies
 * the Lato-Light asset font, wrap-content layout params, equal padding and a rounded background.
 * It then repaints through AddingPalette. The Theme style_theme and style_color attributes decide
 * how that last repaint is done.
 */
package com.dratevik.rrhh.uicore.components.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.components.utils.AddingPalette;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

public class LatoLightEditText extends BaseEditText {

    private Context mContext;
    private String theme;
    private String color;
    private AddingPalette addingPalette;

    public LatoLightEditText(Context context, AttributeSet attrs){
        super(context, attrs);

        if (!isInEditMode()) {
            mContext = context;
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Light.ttf");
            setTypeface(tf);

            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Theme, 0, 0);
            theme = a.getString(R.styleable.Theme_style_theme);
            color = a.getString(R.styleable.Theme_style_color);
            a.recycle();
            //Instance of ColorPalette Manager
            addingPalette = new AddingPalette(context);

            setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The value UIUtils.dip2px returns for 10 is used for all four sides.
            int paddingValue = UIUtils.dip2px(10.0F);
            setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
            setBackgroundResource(R.drawable.rect_round_withe);

            // With both attributes set, the text is colored with the given theme and the
            // text_color_primary resource, and style_color itself is only checked for presence.
            // Otherwise the static theme's secondary color goes to the drawables instead.
            if (theme != null && color != null) {
                addingPalette.setTextColor(this,theme,mContext.getResources().getString(R.string.text_color_primary));
            } else {
                //Change drawableColor by default
                addingPalette.setDrawableColor(this, mContext.getResources().getString(R.string.theme_static), mContext.getResources().getString(R.string.secondary_color));
            }
        }
    }

    public void test(){}
}
