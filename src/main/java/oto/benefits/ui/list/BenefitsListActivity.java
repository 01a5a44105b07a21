/*
 * Hosts a BenefitsListFragment under a toolbar with the bottom button hidden, passing the intent's
 * benefits_type through to the fragment. Type 2 also switches the toolbar title to the
 * exchange-history string. In landscape, back rotates to portrait and posts a fullscreen-off event
 * instead of leaving.
 */
package oto.benefits.ui.list;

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

import oto.benefits.R;

public class BenefitsListActivity extends ToolBarBaseActivity {

    /**
     * getToolbarTitle returns this field, so the type-2 title only appears if createFragment has
     * run by the time the title is read; otherwise it stays empty.
     */
    public String benefitsTitle = "";

    @Override
    protected String getToolbarTitle() {
        return benefitsTitle;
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
        // A missing extra gives type 0.
        int benefitsType = getIntent().getIntExtra("benefits_type", 0);

        if (benefitsType == 2) {
            benefitsTitle = getResources().getString(R.string.category_child_exchange_history_title);
        }
        // newInstance takes a list of maps, and the fragment pulls "benefits_type" out of it with
        // getParam.
        List<HashMap<String, Object>> instance = new ArrayList<>();
        HashMap<String, Object> item = new HashMap<>();
        item.put("benefits_type", benefitsType);
        instance.add(item);
        // newInstance is called on a throwaway fragment and returns a separate new fragment
        // carrying the arguments.
        return (new BenefitsListFragment()).newInstance(instance);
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
        // In landscape the first back press only rotates and notifies; a later press in portrait
        // finishes as usual.
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            // Landscape mode
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            EventBus.getDefault().post(new OnFullscreenChangeEvent(false));
        } else {
            // Portrait mode
            super.onBackPressed();
        }
    }
}
