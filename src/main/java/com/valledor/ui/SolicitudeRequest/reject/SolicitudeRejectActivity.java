/*
 * Hosts the license-rejection screen. It reads a DetailLicense from the launching intent and
 * passes it to SolicitudeRejectFragment through that fragment's list-of-maps factory. It also
 * shows the base activity's bottom button labelled for rejection. The fragment attaches the
 * button's click handler; the activity only makes the button visible and sets its text. In
 * landscape, back leaves fullscreen instead of closing the screen.
 */
package com.valledor.ui.SolicitudeRequest.reject;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.valledor.R;
import com.dratevik.rrhh.uicore.eventbus.events.OnFullscreenChangeEvent;
import com.dratevik.rrhh.uicore.services.solicitude.data.model.DetailLicense;
import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SolicitudeRejectActivity extends ToolBarBaseActivity {

    @Override
    protected Fragment createFragment() {
        // The extra is read under the fragment's own key; if it is absent, null is passed through
        // unchanged.
        DetailLicense detailLicense = getIntent().getParcelableExtra(SolicitudeRejectFragment.K_DETAIL_LICENSE);

        // The factory expects a list of maps, so the license goes into a single map under the same
        // key the fragment looks up.
        List<HashMap<String, Object>> data = new ArrayList<>();
        HashMap<String, Object> param = new HashMap<>();
        param.put(SolicitudeRejectFragment.K_DETAIL_LICENSE, detailLicense);
        data.add(param);

        // newInstance is an instance method, so this fragment exists only to call it; the returned
        // fragment is a separate instance that carries the arguments.
        return new SolicitudeRejectFragment().newInstance(data);
    }

    @Override
    protected String getToolbarTitle() {
        return "Rechazar licencia";
    }

    @Override
    protected Boolean getToolbarImg() {
        return null;
    }

    @Override
    protected int getBaseLayout() {
        return R.layout.activity_base_bottom_button;
    }

    @Override
    protected void setViewPresenter() {

    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the base setup has run before btnBottom is made visible.
        btnBottom.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setButtonBottom() {
        // Only the label is set here; SolicitudeRejectFragment attaches the click listener in
        // onViewCreated.
        btnBottom.setText("RECHAZAR");
    }

    @Override
    public void onBackPressed() {

        /**Close fullscreen-mode**/
        int currentOrientation = getResources().getConfiguration().orientation;
        // In landscape, back forces portrait and posts OnFullscreenChangeEvent(false) for
        // subscribers. The next back press, now in portrait, closes the screen normally.
        if(Configuration.ORIENTATION_LANDSCAPE == currentOrientation){
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            EventBus.getDefault().post(new OnFullscreenChangeEvent(false));
        }else {
            super.onBackPressed();
        }
    }
}
