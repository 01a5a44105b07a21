/*
 * Sets the bundled Lato bold font from the app assets after BaseTextView has applied any palette
 * text color; layout preview mode skips the font.
 */
package com.dratevik.rrhh.uicore.components.textviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class LatoBoldTextView extends BaseTextView {

    public LatoBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if(!isInEditMode()) {
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Bold.ttf");
            setTypeface(tf);
        }

    }


}
