/*
 * Hosts the request-list fragment under a toolbar and passes it the list type taken from the
 * "type" query parameter of the launching Intent's URI, or an empty string when there is no URI or
 * no such parameter. The base layout's bottom button is hidden, and the toolbar shows the
 * leave-request title with an up arrow.
 */
package com.valledor.ui.SolicitudeRequest.list;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

import com.valledor.R;
import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SolicitudeRequestListActivity extends ToolBarBaseActivity {

    @Override
    protected Fragment createFragment() {

        Intent intent = getIntent();
        Uri data = intent.getData();

        String type = "";

        if (data != null && data.getQueryParameter("type") != null)
            type = data.getQueryParameter("type");

        List<HashMap<String, Object>> fragmentParams = new ArrayList<>();
        HashMap<String, Object> param = new HashMap<>();
        param.put(SolicitudeRequestListFragment.LICENSE_TYPE, type);
        fragmentParams.add(param);
        // newInstance is an instance method, so a throwaway fragment is created only to build the
        // real one that carries the argument.
        return new SolicitudeRequestListFragment().newInstance(fragmentParams);
    }

    @Override
    protected int getBaseLayout() {
        return R.layout.activity_base_bottom_button;
    }

    @Override
    protected void setViewPresenter() {

    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.request_leave);
    }

    @Override
    protected Boolean getToolbarImg() {
        return null;
    }

    @Override
    protected void setButtonBottom() {
        btnBottom.setVisibility(View.GONE);
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }
}
