/*
 * Hosts PostFragment in the toolbar screen with a bottom button, building it from the intent's
 * "wall_type" query parameter and the User extra "intent_object". The fragment reaches into this
 * activity's btnBottom to use it as its send button.
 */
package oto.wall.ui.post;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.eventbus.events.OnFullscreenChangeEvent;
import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

import org.greenrobot.eventbus.EventBus;

import oto.wall.R;

public class PostActivity extends ToolBarBaseActivity {

    @Override
    protected Fragment createFragment() {
        Intent incomingIntent = getIntent();
        // getData() must be non-null; the wall type string is parsed to an int later in
        // PostFragment.newInstance.
        String wallType = incomingIntent.getData().getQueryParameter("wall_type");
        User u = getIntent().getParcelableExtra("intent_object");
        return PostFragment.newInstance(u,wallType);
    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.global_title_wall);
    }

    @Override
    protected Boolean getToolbarImg(){ return false; }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected void setButtonBottom() {
        btnBottom.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setViewPresenter() {

    }

    @Override
    protected int getBaseLayout() {return R.layout.activity_base_bottom_button;}

    /**
     * Back in landscape only rotates to portrait and posts a fullscreen-off event, so leaving the
     * screen takes a second press.
     */
    @Override
    public void onBackPressed() {
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            EventBus.getDefault().post(new OnFullscreenChangeEvent(false));
        }else {
            super.onBackPressed();
        }
    }
}
