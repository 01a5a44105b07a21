/*
 * Builds one profile row from a layout with a label, an icon, a faint divider, an optional
 * right-hand text and an optional switch, then tints the icon and switch from theme attributes and
 * the app's dynamic palette. All inflation and view lookup happen in the constructor, and only
 * outside the layout editor, so in edit mode every view field stays null and no setter may be
 * called. The image setters replace the icon and then re-tint it with the static theme's primary
 * color. setSwitchRightColumn makes this row the switch's listener, and each toggle is passed
 * straight to the OnCheckedChanged given to setOnCheckedChanged, so that listener has to be set
 * before the switch can change.
 */
package com.valledor.ui.profile.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valledor.R;
import com.dratevik.rrhh.uicore.components.utils.AddingPalette;
import com.dratevik.rrhh.uicore.data.models.Palette;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

public class RowUserInfoButton extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = RowUserInfoButton.class.getSimpleName();

    TextView txt;
    private TextView txtRightColumn;
    private SwitchCompat switchRightColumn;
    ImageView img;
    LinearLayout divider;
    /**
     * Hold the first two attributes of the library's Theme styleable, as read in the constructor;
     * the icon is tinted from them only when both are present.
     */
    private String theme, color;

    private OnCheckedChanged listener;

    /**
     * Kept from the constructor for the Glide request and the string lookups in setColorIcon.
     */
    private Context mContext;

    public RowUserInfoButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        if (!isInEditMode()) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.row_profile_item,this,true);

            txt = (TextView) view.findViewById(R.id.txt_intern_row_profile);
            txtRightColumn = (TextView) view.findViewById(R.id.txt_row_profile_right_column);
            switchRightColumn = (SwitchCompat) view.findViewById(R.id.switch_right_column);
            img = (ImageView) view.findViewById(R.id.ico_intern_row_profile);
            divider = (LinearLayout) view.findViewById(R.id.ll_divider);
            // The divider is drawn at 15% opacity.
            divider.setAlpha(.15f);

            // Index 0 is read as the theme and index 1 as the color; recycle must come after both
            // reads because the TypedArray is returned to a shared pool.
            TypedArray a = context.obtainStyledAttributes(attrs, com.dratevik.rrhh.uicore.R.styleable.Theme, 0, 0);
            theme = a.getString(0);
            color = a.getString(1);
            a.recycle();

            AddingPalette addingPalette = new AddingPalette(context);
            if(theme != null && color != null) {
                addingPalette.setImageColor(img, theme, color);
            }

            // With no dynamic palette, the switch keeps its default look.
            Palette appPalette = ThemeSingleton.getInstance().getConfig().getDynamicTheme();
            if(appPalette != null) {
                // ColorStateList uses the first entry whose states match, so a negated attribute
                // (minus sign) means "not checked": entry 0 covers unchecked and entry 1 covers
                // checked.
                int[][] states = new int[][] {
                        new int[] { -android.R.attr.state_checked}, // unchecked
                        new int[] {  android.R.attr.state_checked}  // checked
                };

                // The thumb gets the secondary color in both states, so only the track changes
                // color when toggled.
                int[] colors = new int[] {
                        Color.parseColor(appPalette.getSecondaryColor()),
                        Color.parseColor(appPalette.getSecondaryColor())
                };

                // The track shows the palette's primary color when unchecked and a fixed hex color
                // when checked.
                int[] StartColors = new int[] {
                        Color.parseColor(appPalette.getPrimaryColor()),
                        Color.parseColor("#22B573")
                };

                DrawableCompat.setTintList(DrawableCompat.wrap(switchRightColumn.getThumbDrawable()), new ColorStateList(states, colors));
                DrawableCompat.setTintList(DrawableCompat.wrap(switchRightColumn.getTrackDrawable()), new ColorStateList(states, StartColors));
            }
        }
    }

    public void setText(String text) {
        txt.setText(text);
    }

    public void setImg(Bitmap bmp) {
        img.setImageBitmap(bmp);
        // Runs after every image change, so the static theme tint replaces any tint the
        // constructor applied from XML attributes.
        setColorIcon();
    }

    public void setImg(Drawable drawable) {
        img.setImageDrawable(drawable);
        setColorIcon();
    }

    public void setImg(int resId) {
        img.setImageResource(resId);
        setColorIcon();
    }

    public void setImg(String url) {
        // Glide loads asynchronously with a center crop, so setColorIcon runs at once, not when
        // the image arrives.
        Glide.with(mContext).load(url).apply(UIUtils.getCenterCropOption()).into(img);
        setColorIcon();
    }

    private void setColorIcon() {
        AddingPalette addingPalette = new AddingPalette(getContext());
        addingPalette.setImageColor(img, mContext.getResources().getString(R.string.theme_static), mContext.getResources().getString(R.string.primary_color));
    }

    public void setTextViewRightColumn(String value) {
        txtRightColumn.setVisibility(VISIBLE);
        txtRightColumn.setText(value);
    }

    /**
     * The Boolean is unboxed by setChecked, so a null value throws.
     */
    public void setSwitchRightColumn(Boolean value) {
        switchRightColumn.setVisibility(VISIBLE);
        // setChecked runs before the listener is attached, so on the first call setting the
        // initial value does not reach the listener; on later calls the listener is already
        // attached and setChecked does reach it if the state changes.
        switchRightColumn.setChecked(value);
        switchRightColumn.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        listener.onChange(b);
    }

    /**
     * A class with an empty onChange rather than an interface, so callers can subclass it and
     * override only onChange.
     */
    public static class OnCheckedChanged {
        public void onChange(boolean selected) { }
    }

    public void setOnCheckedChanged(OnCheckedChanged mOnCheckedChanged){
        this.listener = mOnCheckedChanged;
    }
}
