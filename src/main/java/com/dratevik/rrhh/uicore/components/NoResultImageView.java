/*
 * Image view that shows the no-result vector and tints it with the theme and color named by its
 * Theme styleable attributes, using AddingPalette. In the layout editor preview it acts as a plain
 * image view.
 */
package com.dratevik.rrhh.uicore.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.components.utils.AddingPalette;

public class NoResultImageView extends AppCompatImageView {

    private AddingPalette addingPalette;
    private String theme;
    private String color;

    public NoResultImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            TypedArray options = context.obtainStyledAttributes(attrs, R.styleable.Theme,0,0);
            theme = options.getString(R.styleable.Theme_style_theme);
            color = options.getString(R.styleable.Theme_style_color);
            options.recycle();

            setImageResource(R.drawable.vector_no_result);

            addingPalette = new AddingPalette(context);

            // The tint is skipped when the drawable resource did not load.
            if(getDrawable() != null)
                addingPalette.setImageColor(this,theme,color);

        }
    }
}
