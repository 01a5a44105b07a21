/*
 * Toggle button with a label and icon that swaps its text and colors between an off state and an
 * on state. Labels, icon, style theme and style color come from XML attributes. A tap selects the
 * button and spins the icon, or deselects it when multiple_state allows, then reports the new
 * state to a GenericButton.OnClickListener. Colors are applied through LoadAsyncTask, which passes
 * the work to the hosting Activity's UI thread and makes the background visible when it finishes.
 */
package com.dratevik.rrhh.uicore.components.buttons;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.components.utils.AddingPalette;

public class GenericButton extends RelativeLayout implements View.OnClickListener {

    RelativeLayout bg;
    TextView btnText;
    ImageView btnIcon;

    private String txtOff;
    private String txtOn;

    private boolean multipleState;
    private String styleTheme;
    private String styleColor;

    /**
     * Receives the state after each tap. While it is null, taps change nothing.
     */
    private GenericButton.OnClickListener listener;

    private Context mContext;

    private AddingPalette addingPalette;

    private RotateAnimation anim;

    public GenericButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            mContext = context;


            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.component_button_generic_button, this, true);

            bg = (RelativeLayout) view.findViewById(R.id.bg_component_generic_button);
            btnText = (TextView) view.findViewById(R.id.txt_component_generic_button);
            btnIcon = (ImageView) view.findViewById(R.id.img_component_generic_button);

            addingPalette = new AddingPalette(context);

            // A single 300 ms linear turn from 0 to 350 degrees around a pivot 50 pixels right of
            // and below the icon's top-left corner, played once per selection.
            anim = new RotateAnimation(0.0f, 350.0f, 50f, 50f);
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(0);
            anim.setDuration(300);


            TypedArray options = context.obtainStyledAttributes(attrs, R.styleable.GenericButton, 0, 0);
            TypedArray optionsTheme = context.obtainStyledAttributes(attrs, R.styleable.Theme, 0, 0);

            txtOff = options.getString(R.styleable.GenericButton_txt_off);
            txtOn = options.getString(R.styleable.GenericButton_txt_on);
            int iconId = options.getResourceId(R.styleable.GenericButton_ic, 0);
            // Defaults to true, which lets a selected button be tapped off again. When false, the
            // button stays selected once chosen.
            multipleState = options.getBoolean(R.styleable.GenericButton_multiple_state, true);
            options.recycle();

            btnText.setText(txtOff);
            btnIcon.setImageResource(iconId);

            styleTheme = optionsTheme.getString(R.styleable.Theme_style_theme);
            styleColor = optionsTheme.getString(R.styleable.Theme_style_color);
            optionsTheme.recycle();

            // Without style_theme, the initial off colors are not applied and the background keeps
            // the visibility the layout gives it.
            if(styleTheme != null)
                new LoadAsyncTask().execute(false);

            // Passing this selects the View.OnClickListener overload, so taps reach onClick. The
            // GenericButton.OnClickListener overload only stores the callback.
            setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {

        if (listener != null) {

            if (!v.isSelected()) {
                setButtonSelected(true);
                btnIcon.startAnimation(anim);

            } else if (multipleState == true) {
                setButtonSelected(false);
            }
            // Reports the state after the change. With multiple_state false, tapping a selected
            // button leaves it selected and reports true.
            listener.onClick(v.isSelected());

        }
    }

    public void setButtonSelected(boolean b) {
        setSelected(b);
        btnIcon.setSelected(b);

        new LoadAsyncTask().execute(b);
    }

    public void setOnClickListener(GenericButton.OnClickListener mOnClickListener) {
        this.listener = mOnClickListener;
    }

    public void removeOnClickListener() {
        this.listener = null;
    }

    private class LoadAsyncTask extends AsyncTask<Object, Void, Void> {


        /**
         * Only posts a Runnable to the UI thread, so mContext must be an Activity or the cast
         * throws. The Runnable reads params[0] as the Boolean state.
         */
        @Override
        protected Void doInBackground(final Object... params) {

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Boolean selected = (Boolean) params[0];

                    // On state: txtOn, background tinted with the style color, and icon and text
                    // in static primary. Off state swaps the roles.
                    if (selected) {
                        //Change label
                        btnText.setText(txtOn);

                        //Change background
                        addingPalette.setDrawableColor(bg,styleTheme,styleColor);

                        //Change icon
                        if(btnIcon.getDrawable() != null)
                            addingPalette.setImageColor(btnIcon,mContext.getResources().getString(R.string.theme_static),mContext.getResources().getString(R.string.primary_color));

                        //Change Text Color
                        addingPalette.setTextColor(btnText,mContext.getResources().getString(R.string.theme_static),mContext.getResources().getString(R.string.primary_color));
                    } else {

                        //Change label
                        btnText.setText(txtOff);

                        //Change background
                        addingPalette.setDrawableColor(bg,mContext.getResources().getString(R.string.theme_static),mContext.getResources().getString(R.string.primary_color));

                        //Change icon
                        if(btnIcon.getDrawable() != null)
                            addingPalette.setImageColor(btnIcon,styleTheme,styleColor);

                        //Change Text Color
                        addingPalette.setTextColor(btnText,styleTheme,styleColor);
                    }

                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            bg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Base callback with an empty onClick(boolean). Callers override it to receive the selected
     * state.
     */
    public static class OnClickListener {
        public void onClick(boolean flag) {
        }
    }
}
