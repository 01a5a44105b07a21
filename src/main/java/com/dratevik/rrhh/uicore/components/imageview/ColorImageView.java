/*
 * An image view that, outside the layout editor, reads a background drawable and a theme and color
 * pair from its XML attributes and passes the pair to AddingPalette. The background attribute is
 * applied first, so the later getBackground() check decides whether AddingPalette's
 * setDrawableColor or setBackground is called. Nothing is passed to AddingPalette when theme or
 * color is empty.
 */
package com.dratevik.rrhh.uicore.components.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.components.utils.AddingPalette;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

public class ColorImageView extends AppCompatImageView{

    private static final String TAG = "ColorImageView";

    private ImageView mImageView;
    private String theme;
    private String color;
    private Context mContext;

    public ColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout preview, attribute parsing and palette calls are skipped entirely.
        if (!isInEditMode()) {
            mImageView = this;
            mContext = context;

            TypedArray themeAttr = context.obtainStyledAttributes(attrs, R.styleable.Theme, 0, 0);
            TypedArray backgroundAttr = context.obtainStyledAttributes(attrs, R.styleable.BackGround, 0, 0);

            int background = backgroundAttr.getResourceId(R.styleable.BackGround_background, 0);
            // A resource id of 0 means the background attribute was absent, so no background is
            // set here.
            if (background != 0) {
                this.setBackground(UIUtils.getDrawable(context, background));
            }
            backgroundAttr.recycle();

            theme = themeAttr.getString(R.styleable.Theme_style_theme);
            color = themeAttr.getString(R.styleable.Theme_style_color);
            themeAttr.recycle();

            AddingPalette addingPalette = new AddingPalette(mContext);
            if(!UIUtils.isEmpty(theme) && !UIUtils.isEmpty(color)) {
                // This check runs after the background step above, so a background declared
                // through this attribute routes the pair to setDrawableColor instead of
                // setBackground.
                if (!UIUtils.isEmpty(mImageView.getBackground())) {
                    addingPalette.setDrawableColor(mImageView, theme, color);
                } else {
                    addingPalette.setBackground(mImageView, theme, color);
                }
            }

        }
    }
}
