/*
 * Full-screen activity that plays the YouTube video named by the "id" query parameter of the
 * launching intent's data URI.
 */
package com.dratevik.rrhh.uicore.ui.common.activities;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.components.utils.YoutubePlayerFragment;

public class YouTubeActivity extends BaseActivity {

    private String id;

    @Override
    protected Fragment createFragment() {

        Intent intent = getIntent();
        // An intent without a data URI throws NullPointerException here; a URI lacking "id" passes
        // null on.
        id = intent.getData().getQueryParameter("id");
        return YoutubePlayerFragment.newInstance(id);

    }

    @Override
    protected int getBaseLayout() {
        return R.layout.activity_fullscreen_base;
    }

    /**
     * This screen needs no presenter.
     */
    @Override
    protected void setViewPresenter() {

    }
}
