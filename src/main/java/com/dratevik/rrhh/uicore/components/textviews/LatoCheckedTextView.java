/*
 * A checkable text view that reads the same two theme attributes itself instead of extending
 * BaseTextView, then colors both text and background from the theme palette and sets the Lato bold
 * font from assets.
 */
package com.dratevik.rrhh.uicore.components.textviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.components.utils.AddingPalette;

public class LatoCheckedTextView extends CheckedTextView {

    private CheckedTextView txt;
    private String color;
    private String theme;

    public LatoCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if(!isInEditMode()) {
            txt=this;

            TypedArray styleAttrs = context.obtainStyledAttributes(attrs, R.styleable.Theme, 0, 0);
            theme = styleAttrs.getString(R.styleable.Theme_style_theme);
            color = styleAttrs.getString(R.styleable.Theme_style_color);
            styleAttrs.recycle();

            AddingPalette palettle = new AddingPalette(context);

            if(theme!=null && color!=null){
                // The four-argument call also paints the background with the palette's primary
                // color, whatever text color was chosen.
                palettle.setTextColor(txt,theme,color, true);
            }

            // A new Typeface is read from the asset file on each construction.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Bold.ttf");
            setTypeface(tf);
        }

    }


}
