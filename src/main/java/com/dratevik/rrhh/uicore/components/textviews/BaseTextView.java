/*
 * Reads the style_theme and style_color attributes of a text view declared in layout XML and, when
 * both are set, colors its text from the app's theme palette through AddingPalette. The Lato font
 * subclasses run this constructor before they set their typeface.
 */
package com.dratevik.rrhh.uicore.components.textviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.components.utils.AddingPalette;

public class BaseTextView extends TextView {

    private String color;
    private String theme;

    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Skipped in the layout editor preview.
        if(!isInEditMode()) {


            TypedArray styleAttrs = context.obtainStyledAttributes(attrs, R.styleable.Theme, 0, 0);
            theme = styleAttrs.getString(R.styleable.Theme_style_theme);
            color = styleAttrs.getString(R.styleable.Theme_style_color);
            styleAttrs.recycle();

            if(theme!=null && color!=null){
                AddingPalette palettle = new AddingPalette(context);
                palettle.setTextColor(this,theme,color);
            }

        }

    }
}
