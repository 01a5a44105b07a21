/*
 * Hosts the profile screen by filling the overridden hooks of its toolbar base activity: a new
 * ProfileFragment, the shared activity_base layout and the localized profile title. It shows no
 * toolbar image, adds no bottom button and enables the up arrow.
 */
package com.valledor.ui.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.valledor.R;
import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

/**
 * @namespace com.valledor.ui.profile
 */

public class ProfileActivity extends ToolBarBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment createFragment() {
        return new ProfileFragment();
    }

    @Override
    protected int getBaseLayout() {
        return R.layout.activity_base;
    }

    /**
     * Left empty; the fragment creates its own ProfilePresenter in initUI.
     */
    @Override
    protected void setViewPresenter() {

    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.global_title_profile);
    }

    @Override
    protected void setButtonBottom() {

    }

    @Override
    protected Boolean getToolbarImg() {
        return false;
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }


}
