/*
 * Hosts the optional-medicine list screen. It copies three intent extras (free flag, medicine key,
 * selected item) into fields and hands them to a MedicinesListOptionalFragment as a one-map
 * parameter list. It also hides the bottom button and shows an up-navigation toolbar titled with
 * the medicines string. Pressing back in landscape switches to portrait and posts a fullscreen-off
 * event instead of closing.
 */
package oto.medicines.ui.listOptional;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dratevik.rrhh.uicore.eventbus.events.OnFullscreenChangeEvent;
import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import oto.medicines.R;
import oto.medicines.data.models.MedicineSelectedItem;
import oto.medicines.util.ConstantsMedicines;

public class MedicinesListOptionalActivity extends ToolBarBaseActivity {

    private Boolean isFree = false;
    private String keyMedicine = "";
    private MedicineSelectedItem itemSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so the fields are already set if createFragment is
        // reached during the base onCreate. A missing K_IS_FREE gives false; a missing key or item
        // gives null.
        isFree = getIntent().getBooleanExtra(ConstantsMedicines.K_IS_FREE, false);
        keyMedicine = getIntent().getStringExtra(ConstantsMedicines.K_MEDICINE_ITEM_KEY);
        itemSelected = getIntent().getParcelableExtra(ConstantsMedicines.K_MEDICINE_ITEM_OBJECT);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getBaseLayout() {
        return R.layout.activity_base_bottom_button;
    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.medicines_title);
    }

    @Override
    protected Boolean getToolbarImg() {
        return false;
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected void setButtonBottom() {
        btnBottom.setVisibility(View.GONE);
    }

    @Override
    protected Fragment createFragment() {

        // All three values go into a single map, and the fragment's newInstance reads them back
        // with getParam into Bundle arguments.
        List<HashMap<String, Object>> params = new ArrayList<>();
        HashMap<String, Object> param = new HashMap<>();
        param.put(ConstantsMedicines.K_IS_FREE, isFree);
        param.put(ConstantsMedicines.K_MEDICINE_ITEM_KEY, keyMedicine);
        param.put(ConstantsMedicines.K_MEDICINE_ITEM_OBJECT, itemSelected);
        params.add(param);

        return MedicinesListOptionalFragment.class.cast(Fragment.instantiate(this, MedicinesListOptionalFragment.class.getName())).newInstance(params);
    }

    @Override
    protected void setViewPresenter() {
        //no view-presenter associated  with this activity
    }

    @Override
    public void onBackPressed() {
        int orientation = this.getResources().getConfiguration().orientation;
        // In landscape the first back press only forces portrait and tells subscribers fullscreen
        // is off; a second press, now in portrait, leaves the screen.
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {//LANDSCAPE
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            EventBus.getDefault().post(new OnFullscreenChangeEvent(false));
        } else {
            super.onBackPressed();
        }
    }

}
