/*
 * Builds its whole screen in code, with no layout resource: a vertically centred column holding
 * the tutorial text and a close button, padded on every side.
 */
package com.valledor.ui.tutorial;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valledor.R;

/**
 * Shown over the home screen on its first visit only: SettingsManager.viewTutorial() stores that it
 * was seen. The button closes it.
 */
public class TutorialActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts 24dp to pixels with the screen density: at density 3.0 this is 72px, and the
        // int cast truncates any fractional result.
        int pad = (int) (24 * getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);

        TextView text = new TextView(this);
        text.setText(R.string.tutorial_text);
        // The single-argument setTextSize uses sp units, so this text follows the user's font
        // scale.
        text.setTextSize(18);
        text.setGravity(Gravity.CENTER);
        // Only bottom padding is set, so the gap between the text and the button is exactly one
        // pad.
        text.setPadding(0, 0, 0, pad);
        layout.addView(text);

        Button close = new Button(this);
        close.setText(R.string.tutorial_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() ends this activity and returns to the screen beneath it.
                finish();
            }
        });
        layout.addView(close);

        setContentView(layout);
    }
}
