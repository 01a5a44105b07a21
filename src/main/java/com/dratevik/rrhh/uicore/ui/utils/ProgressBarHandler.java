/*
 * Builds an indeterminate progress spinner over an Activity's root view, tinted with the accent
 * color from the app settings, and lets callers show or hide it. The constructor attaches the
 * spinner once, inside a full-size centering wrapper, and leaves it hidden. After that, show and
 * hide only change its visibility.
 */
package com.dratevik.rrhh.uicore.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dratevik.rrhh.uicore.managers.SettingsManager;

public class ProgressBarHandler {
    private ProgressBar mProgressBar;
    private Context context;

    public ProgressBarHandler(Context context) {
        this.context = context;
        // The context is cast to Activity, so any other Context fails here with a
        // ClassCastException.
        ViewGroup layout = (ViewGroup) ((Activity) context).findViewById(android.R.id.content).getRootView();
        this.mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
        this.mProgressBar.setIndeterminate(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        RelativeLayout rl = new RelativeLayout(context);

        // The wrapper fills the root through MATCH_PARENT params, and its center gravity keeps the
        // spinner in the middle of the screen.
        rl.setGravity(Gravity.CENTER);
        rl.addView(this.mProgressBar);

        layout.addView(rl, params);

        SettingsManager settingsManager = new SettingsManager();
        this.mProgressBar.getIndeterminateDrawable()
                .setColorFilter(Color.parseColor(settingsManager.getAppSettings().getDynamicTheme().getAccentColor()), PorterDuff.Mode.SRC_ATOP);

        hide();
    }

    public void show() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // INVISIBLE keeps the spinner and its wrapper in the hierarchy, so show can make it
        // visible again.
        mProgressBar.setVisibility(View.INVISIBLE);
    }
}
