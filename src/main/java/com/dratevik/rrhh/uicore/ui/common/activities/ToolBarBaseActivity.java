/*
 * Base activity that finds the toolbar, title, logo and bottom button, then colors them from the
 * app's dynamic theme settings. The view lookups run after super.onCreate, so they find views only
 * if the layout is in place by then. Subclasses supply four hooks that onCreate calls: whether to
 * show the up arrow, whether to show a logo or a text title, the title text, and the bottom button
 * setup. The home/up item closes the activity.
 */
package com.dratevik.rrhh.uicore.ui.common.activities;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.managers.SettingsManager;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

public abstract class ToolBarBaseActivity extends ShareBaseActivity {

    public Toolbar toolbar;
    public TextView toolbarTitle;
    public ImageView toolbarImg;
    public Button btnBottom;
    private SettingsManager settingsManager = new SettingsManager();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarImg = (ImageView) findViewById(R.id.toolbar_img);
        btnBottom = (Button) findViewById(R.id.btn_bottom);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Color.parseColor throws IllegalArgumentException on a malformed color string, and the
        // same holds for every theme color read here.
        toolbar.setBackgroundColor(Color.parseColor(settingsManager.getAppSettings().getDynamicTheme().getPrimaryColor()));

        // A null Boolean counts as false, so the text title is shown.
        if(getToolbarImg() != null && getToolbarImg()){
            Glide.with(this)
                    .asBitmap()
                    .load(UIUtils.decodeBase64(settingsManager.getAppSettings().getDynamicTheme().getMainLogo()))
                    .into(toolbarImg);
        }else {
            // Title color and text are set only in the text branch; with a logo, toolbarTitle is
            // left as the layout defines it.
            toolbarTitle.setTextColor(ColorStateList.valueOf(Color.parseColor(settingsManager.getAppSettings().getDynamicTheme().getTextPrimary())));
            toolbarTitle.setText(getToolbarTitle());
        }

        setToolBarHomeDisplay(getDisplayHomeAsUpEnabled());

        setButtonBottom();

        UIUtils.colorizeToolbar(toolbar, Color.parseColor(settingsManager.getAppSettings().getDynamicTheme().getAccentColor()), this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up/home closes this activity instead of navigating to a parent.
                finish();
                ret = true;
                break;
            default:
                ret =  super.onOptionsItemSelected(item);
        }
        return ret;
    }

    public void setToolBarHomeDisplay(boolean value)
    {
        getSupportActionBar().setDisplayHomeAsUpEnabled(value);
        // The built-in title stays hidden because the custom toolbarTitle view shows the title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    protected abstract boolean getDisplayHomeAsUpEnabled();
    protected abstract Boolean getToolbarImg();
    protected abstract String getToolbarTitle();
    protected abstract void setButtonBottom();
}
