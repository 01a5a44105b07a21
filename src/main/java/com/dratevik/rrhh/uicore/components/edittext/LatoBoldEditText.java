/*
 * An edit field that keeps the theme colors BaseEditText sets in the super call and, outside the
 * layout editor, adds the Lato-Bold font from the app assets.
 */
package com.dratevik.rrhh.uicore.components.edittext;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class LatoBoldEditText extends BaseEditText {
    public LatoBoldEditText(Context context, AttributeSet attrs){
        super(context,attrs);
        if (!isInEditMode()) {
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Bold.ttf");
            setTypeface(tf);
        }
    }
}
