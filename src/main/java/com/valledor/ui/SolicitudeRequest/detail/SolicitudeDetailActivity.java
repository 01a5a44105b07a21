/*
 * Screen that shows the details of a single request. It hands the "detail" and "type" intent
 * extras to SolicitudeDetailFragment and shows the base layout's bottom button labelled SALIR,
 * whose click the fragment wires to close the screen. In landscape it turns a back press into a
 * return to portrait.
 */
package com.valledor.ui.SolicitudeRequest.detail;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.valledor.R;
import com.dratevik.rrhh.uicore.eventbus.events.OnFullscreenChangeEvent;
import com.dratevik.rrhh.uicore.services.solicitude.responses.SolicitudeRequestResponse;
import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SolicitudeDetailActivity extends ToolBarBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        btnBottom.setVisibility(View.VISIBLE);
    }

    @Override
    protected String getToolbarTitle() {
        return "Detalle de la solicitud";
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
    protected void setButtonBottom() {
        btnBottom.setText("SALIR");
    }

    @Override
    protected Fragment createFragment() {
        // The fragment's newInstance takes a list of maps, so both extras are packed into one map
        // inside a one-element list.
        SolicitudeRequestResponse detailResponse = getIntent().getParcelableExtra("detail");
        String type = getIntent().getStringExtra("type");
        List<HashMap<String, Object>> instance = new ArrayList<>();
        HashMap<String, Object> item = new HashMap<>();
        item.put("detail", detailResponse);
        item.put("type", type);
        instance.add(item);
        // newInstance is called on a throwaway fragment, and the instance it returns is the one
        // that carries the arguments.
        return new SolicitudeDetailFragment().newInstance(instance);
    }

    @Override
    protected int getBaseLayout() {
        return R.layout.activity_base_bottom_button;
    }

    @Override
    protected void setViewPresenter() {

    }

    @Override
    public void onBackPressed() {
        // Prevent the back action in full screen mode
        if(Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            // In landscape the first back press only returns to portrait and posts a
            // fullscreen-off event for listeners. A second press in portrait closes the screen
            // through super.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            EventBus.getDefault().post(new OnFullscreenChangeEvent(false));
        } else {
            super.onBackPressed();
        }
    }
}
