/*
 * An EditText that, outside the layout editor, colors its text and hint once at construction from
 * the app's dynamic theme Palette, choosing the pair by the edit_text_type attribute. Subclasses
 * run this constructor first, so they can override these colors afterwards.
 */
package com.dratevik.rrhh.uicore.components.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.data.models.Palette;
import com.dratevik.rrhh.uicore.managers.SettingsManager;

public class BaseEditText extends EditText {
    private String type;

    public BaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseEditText, 0, 0);
            type = a.getString(R.styleable.BaseEditText_edit_text_type);
            a.recycle();

            setBaseTextColor();
        }
    }

    /*
    General text color by EditText type (theme)
        0 -> Palette textPrimary and textSecondary
        1 -> Palette primary and textSecondary
     */
    private void setBaseTextColor(){
        //Get Dynamic Theme
        SettingsManager settingsManager = new SettingsManager();
        // A new SettingsManager is created on each call, and Color.parseColor below throws
        // IllegalArgumentException if a palette entry is not a color string such as "#RRGGBB".
        Palette colorPalette = settingsManager.getAppSettings().getDynamicTheme();

        // Only "1" changes anything, giving the text the primary color. A missing attribute, "0"
        // and any other value all give textPrimary text, and the hint is textSecondary in every
        // case.
        if(type != null){
            switch (type) {
                case "0":
                    this.setTextColor(Color.parseColor(colorPalette.getTextPrimary()));
                    this.setHintTextColor(Color.parseColor(colorPalette.getTextSecondary()));
                    break;
                case "1":
                    this.setTextColor(Color.parseColor(colorPalette.getPrimaryColor()));
                    this.setHintTextColor(Color.parseColor(colorPalette.getTextSecondary()));
                    break;
                default:
                    this.setTextColor(Color.parseColor(colorPalette.getTextPrimary()));
                    this.setHintTextColor(Color.parseColor(colorPalette.getTextSecondary()));
                    break;
            }
        }else{
            this.setTextColor(Color.parseColor(colorPalette.getTextPrimary()));
            this.setHintTextColor(Color.parseColor(colorPalette.getTextSecondary()));
        }
    }


}
