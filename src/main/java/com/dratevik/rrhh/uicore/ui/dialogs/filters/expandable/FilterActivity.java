/*
 * Hosts FilterFragment in a base layout with a bottom confirm button and supplies the presenter
 * that the fragment shares. The presenter reads its title and filter settings from this activity's
 * Intent. Pressing the bottom button calls saveFilter, which sets the activity result and
 * finishes.
 */
package com.dratevik.rrhh.uicore.ui.dialogs.filters.expandable;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.ui.common.activities.BottomButtonBaseActivity;

public class FilterActivity extends BottomButtonBaseActivity implements IFilterView {

    /**
     * Public because FilterFragment reads it from the activity, and both that fragment and
     * getToolbarTitle need setViewPresenter to have run first.
     */
    public IFilterPresenter filterPresenter;

    @Override
    protected Fragment createFragment() {
        return new FilterFragment();
    }

    @Override
    protected int getBaseLayout() {
        return R.layout.activity_base_bottom_button;
    }

    @Override
    protected void setViewPresenter() {
        this.filterPresenter = new FilterPresenter(this);
    }

    @Override
    protected void setButtonBottom() {
        // The label comes from a string resource, and this click is the only path to saveFilter
        // within this class.
        btnBottom.setText(getResources().getString(R.string.global_confirm));
        btnBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPresenter.saveFilter();
            }
        });
    }

    @Override
    protected String getToolbarTitle() {
        return filterPresenter.getTitle();
    }

    @Override
    protected Boolean getToolbarImg() {
        return null;
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
}
