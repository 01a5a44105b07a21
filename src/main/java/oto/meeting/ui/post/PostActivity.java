/*
 * Opens the post screen for one content item whose id comes from the launching intent's data URI.
 * It uses the wall title, an up arrow and a layout whose bottom button is made visible. Back in
 * landscape returns to portrait instead of leaving.
 */
package oto.meeting.ui.post;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dratevik.rrhh.uicore.eventbus.events.OnFullscreenChangeEvent;
import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

import org.greenrobot.eventbus.EventBus;

import oto.meeting.R;

public class PostActivity extends ToolBarBaseActivity{
    @Override
    protected Fragment createFragment() {
        Intent intent = getIntent();
        // Needs intent data: a URI with query "?id=42" gives contentID "42", while one without id
        // gives null.
        String  contentID = intent.getData().getQueryParameter("id");
        PostFragment fragment = new PostFragment();
        return PostFragment.newInstance(contentID);
    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.global_title_wall);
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
        btnBottom.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getBaseLayout(){
        return R.layout.activity_base_bottom_button;
    }

    @Override
    protected void setViewPresenter() {

    }

    @Override
    public void onBackPressed() {
        // The first back press in landscape forces portrait and posts
        // OnFullscreenChangeEvent(false) on the default EventBus, consuming the press; a later
        // press in portrait closes normally.
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            EventBus.getDefault().post(new OnFullscreenChangeEvent(false));
            return;
        }
        super.onBackPressed();
    }

}
