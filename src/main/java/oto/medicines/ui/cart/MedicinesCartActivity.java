/*
 * Hosts the medicines cart screen. It reads the free flag from the launching intent, passes it to
 * MedicinesCartFragment, hides the base layout's bottom button and shows a title with up
 * navigation. In landscape, a back press first returns to portrait and turns fullscreen off
 * instead of closing the screen.
 */
package oto.medicines.ui.cart;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dratevik.rrhh.uicore.eventbus.events.OnFullscreenChangeEvent;
import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import oto.medicines.R;
import oto.medicines.util.ConstantsMedicines;

public class MedicinesCartActivity extends ToolBarBaseActivity {

    /**
     * Set only in createFragment, from the intent extra, and then copied into the fragment's
     * parameters.
     */
    private Boolean isFree = false;

    @Override
    protected void setViewPresenter() {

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
    public void onBackPressed() {
        // RESULT_OK is set on every back press, including one that only rotates back to portrait.
        setResult(RESULT_OK);
        // In landscape the press only forces portrait and posts a fullscreen-off event. A second
        // press in portrait then closes the screen.
        if(Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            EventBus.getDefault().post(new OnFullscreenChangeEvent(false));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected Fragment createFragment() {
        // Defaults to false when the launching intent has no such extra.
        isFree =
                getIntent().getBooleanExtra(ConstantsMedicines.K_IS_FREE, false);

        List<HashMap<String, Object>> params = new ArrayList<>();

        HashMap<String, Object> item = new HashMap<>();

        item.put(ConstantsMedicines.K_IS_FREE, isFree);

        params.add(item);

        // Fragment.instantiate makes a throwaway instance only so newInstance can be called on it.
        // newInstance returns a fresh fragment that carries the flag in its arguments.
        return ((MedicinesCartFragment) Fragment.instantiate(this, MedicinesCartFragment.class.getName())).newInstance(params);
    }

    @Override
    protected int getBaseLayout() {
        return R.layout.activity_base_bottom_button;
    }
}
