/*
 * Button drawn in the bundled Lato Light font, with text and background colors set through
 * AddingPalette at construction and again on every setSelected call. An optional BackGround
 * attribute supplies a drawable. When a background exists it is tinted; otherwise a plain
 * background color is set.
 */
package com.dratevik.rrhh.uicore.components.buttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.components.utils.AddingPalette;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

public class LatoLightButton extends AppCompatButton {

    private Context mContext;
    private AddingPalette addingPalette;

    public LatoLightButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            mContext = context;

            TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.BackGround, 0, 0);

            int resource;
            // A resource id of 0 means the attribute is absent, and the background from the
            // button's style is kept.
            resource = typedArray.getResourceId(R.styleable.BackGround_background, 0);
            if (resource != 0)
                setBackground(UIUtils.getDrawable(context,resource));

            typedArray.recycle();

            // The font path is fixed, so this asset must be packaged or createFromAsset fails.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Light.ttf");
            setTypeface(typeface);

            addingPalette = new AddingPalette(context);
            // The initial look is static secondary text on a dynamic accent background. This
            // differs from both states that setSelected produces.
            addingPalette.setTextColor(this,mContext.getResources().getString(R.string.theme_static),mContext.getResources().getString(R.string.secondary_color));

            if(getBackground() != null){
                addingPalette.setDrawableColor(this, mContext.getResources().getString(R.string.theme_dynamic), mContext.getResources().getString(R.string.accent_color));
            }else
                addingPalette.setBackground(this,mContext.getResources().getString(R.string.theme_dynamic),mContext.getResources().getString(R.string.accent_color));
        }
    }

    public void background() {

    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // Selected shows static primary text on a dynamic accent background. Unselected shows
        // dynamic accent text on a static secondary background.
        if (selected) {

            addingPalette.setBackground(this,mContext.getResources().getString(R.string.theme_dynamic),mContext.getResources().getString(R.string.accent_color));
            addingPalette.setTextColor(this,mContext.getResources().getString(R.string.theme_static),mContext.getResources().getString(R.string.primary_color));

            if(getBackground() != null){
                addingPalette.setDrawableColor(this, mContext.getResources().getString(R.string.theme_dynamic), mContext.getResources().getString(R.string.accent_color));
            }else
                addingPalette.setBackground(this,mContext.getResources().getString(R.string.theme_dynamic),mContext.getResources().getString(R.string.accent_color));

        }else {

            addingPalette.setTextColor(this,mContext.getResources().getString(R.string.theme_dynamic),mContext.getResources().getString(R.string.accent_color));

            if(getBackground() != null){
                addingPalette.setDrawableColor(this, mContext.getResources().getString(R.string.theme_static), mContext.getResources().getString(R.string.secondary_color));
            }else
                addingPalette.setBackground(this,mContext.getResources().getString(R.string.theme_static),mContext.getResources().getString(R.string.secondary_color));

        }
    }
}
