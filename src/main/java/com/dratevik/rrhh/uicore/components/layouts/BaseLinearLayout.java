/*
 * A LinearLayout that reads theme and color attributes and hands them to AddingPalette once, at
 * construction, outside the layout editor. Unlike the image view, it calls AddingPalette even when
 * theme or color is null or empty.
 */
package com.dratevik.rrhh.uicore.components.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.components.utils.AddingPalette;

public class BaseLinearLayout extends LinearLayout{

    private static final String TAG = "BaseLinearLayout";

    private String theme;
    private String color;
    private LinearLayout mLayout;
    private Context mContext;

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            mLayout = this;
            mContext = context;

            TypedArray themeAttr = context.obtainStyledAttributes(attrs, R.styleable.Theme, 0, 0);

            theme = themeAttr.getString(R.styleable.Theme_style_theme);
            color = themeAttr.getString(R.styleable.Theme_style_color);
            themeAttr.recycle();

            AddingPalette addingPalette = new AddingPalette(mContext);

            // A background already set when this runs, for example from android:background handled
            // by the superclass constructor, goes to setDrawableColor. Without one, AddingPalette
            // is asked to set a new background.
            if (mLayout.getBackground() != null) {
                addingPalette.setDrawableColor(mLayout, theme, color);
            } else {
                addingPalette.setBackground(mLayout, theme, color);
            }
        }
    }
}
