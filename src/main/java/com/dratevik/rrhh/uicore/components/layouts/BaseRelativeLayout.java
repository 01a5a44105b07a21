/*
 * A RelativeLayout that, outside the layout editor, reads theme and color attributes and asks
 * AddingPalette to set a background once at construction. It does not check for an existing
 * background or for empty values.
 */
package com.dratevik.rrhh.uicore.components.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.components.utils.AddingPalette;

public class BaseRelativeLayout extends RelativeLayout{

    private String theme;
    private String color;

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode()) {
            TypedArray themeAttr = context.obtainStyledAttributes(attrs, R.styleable.Theme, 0, 0);
            theme = themeAttr.getString(R.styleable.Theme_style_theme);
            color = themeAttr.getString(R.styleable.Theme_style_color);
            themeAttr.recycle();

            AddingPalette addingPalette = new AddingPalette(context);
            // The view has no parent and is not attached during construction, so getRootView()
            // returns this layout itself, and the background is applied to it.
            addingPalette.setBackground(getRootView(), theme, color);
        }
    }
}
