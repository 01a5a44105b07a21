/*
 * Base for screens with a collapsing toolbar and a share button. After the superclass onCreate, it
 * looks up the toolbar, share, bottom button and favorite views and wires the share click to a
 * share options dialog. It then lets the subclass set up the bottom button. Last, it colors the
 * toolbar, its scrims, the back arrow and the share icon from the dynamic theme colors held by
 * SettingsManager.
 */
package com.dratevik.rrhh.uicore.ui.common.activities;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.components.favorite.FavoriteComponent;
import com.dratevik.rrhh.uicore.components.utils.AddingPalette;
import com.dratevik.rrhh.uicore.managers.SettingsManager;
import com.dratevik.rrhh.uicore.ui.dialogs.options.ShareOptionsDialogFragment;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

public abstract class CollapsingBaseActivity extends ShareBaseActivity {
    public CollapsingToolbarLayout collapsingToolbar;
    public Toolbar toolbar;
    public ImageView btnShare;
    public Button btnBottom;

    protected abstract String getCollapsingToolbarTitle();

    public void share() {
        // The dialog receives the share name and icon arrays and the dialog title. It is shown
        // through the platform fragment manager, not the support manager that BaseActivity uses
        // for its dialogs.
        ShareOptionsDialogFragment optionsDialogFragment = ShareOptionsDialogFragment.newInstance(R.array.share_names, R.array.share_icons, getString(R.string.share_dialog_title), "");
        optionsDialogFragment.show(getFragmentManager(), "");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        btnShare = (ImageView) findViewById(R.id.toolbar_share_icon);
        btnBottom = (Button) findViewById(R.id.btn_bottom);
        btnFavorite = (FavoriteComponent)findViewById(R.id.toolbar_favorite_icon);

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                share();
            }
        });

        // setButtonBottom runs before the theming step, so the action bar is not yet installed
        // while the subclass sets up its bottom button.
        setButtonBottom();
        setCollapsingToolbarTitle();
    }

    private void setCollapsingToolbarTitle() {
        SettingsManager settingsManager = new SettingsManager();
        // Each color string goes through Color.parseColor, which throws IllegalArgumentException
        // for text it cannot parse, so a bad theme value stops onCreate.
        UIUtils.colorizeToolbar(toolbar, Color.parseColor(settingsManager.getAppSettings().getDynamicTheme().getAccentColor()), this);
        collapsingToolbar.setContentScrimColor(Color.parseColor(settingsManager.getAppSettings().getDynamicTheme().getPrimaryColor()));
        collapsingToolbar.setStatusBarScrimColor(Color.parseColor(settingsManager.getAppSettings().getDynamicTheme().getAccentColor()));
        // setSupportActionBar must run before the getSupportActionBar calls below; otherwise they
        // would have no toolbar to configure.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Show the left arrow
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Get the drawable from res
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
        // Set the color
        upArrow.setColorFilter(Color.parseColor(settingsManager.getAppSettings().getDynamicTheme().getAccentColor()), PorterDuff.Mode.SRC_ATOP);
        // Set the drawable as home indicator
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        AddingPalette addingPalette = new AddingPalette(this);
        addingPalette.setImageColor(btnShare, getResources().getString(R.string.theme_dynamic), getResources().getString(R.string.accent_color));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow finishes this activity instead of navigating to a parent screen.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    protected abstract void setButtonBottom();
}
