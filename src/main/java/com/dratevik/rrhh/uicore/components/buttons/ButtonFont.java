/*
 * Button whose typeface is loaded from the asset path in its my_font attribute and whose text
 * color is the dynamic theme's accent color. Both steps are skipped in the layout editor preview.
 */
package com.dratevik.rrhh.uicore.components.buttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.components.utils.AddingPalette;

public class ButtonFont extends Button {

    private AddingPalette addingPalette;

    public ButtonFont(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            TypedArray options = context.obtainStyledAttributes(attrs, R.styleable.CustomFont,0,0);
            // The attribute must name a packaged font asset, since the path goes straight to
            // Typeface.createFromAsset.
            String fontPath = options.getString(R.styleable.CustomFont_my_font);
            options.recycle();

            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
            setTypeface(typeface);

            addingPalette = new AddingPalette(context);
            addingPalette.setTextColor(this,context.getResources().getString(R.string.theme_dynamic),context.getResources().getString(R.string.accent_color));
        }
    }
}
