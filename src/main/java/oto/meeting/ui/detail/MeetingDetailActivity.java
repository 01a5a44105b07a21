/*
 * Hosts the meeting detail screen. It picks how to build the detail fragment from its launch
 * intent, and on back it first leaves landscape fullscreen. It listens on EventBus for fullscreen
 * change events only while resumed.
 */
package oto.meeting.ui.detail;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dratevik.rrhh.uicore.eventbus.events.OnFullscreenChangeEvent;
import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import oto.meeting.R;
import oto.meeting.data.models.PostMeeting;

public class MeetingDetailActivity extends ToolBarBaseActivity {

    private PostMeeting post;
    private boolean isFullscreen;

    @Override
    protected Fragment createFragment() {

        String id = "";
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null && uri.getQueryParameter("id") != null) {
            id = uri.getQueryParameter("id");
        }

        post = getIntent().getParcelableExtra("intent_object");

        if (!id.isEmpty()) {
            MeetingDetailFragment meetingDetailFragment = new MeetingDetailFragment();
            return meetingDetailFragment.newInstance(id);
        } else {
            MeetingDetailFragment meetingDetailFragment = new MeetingDetailFragment();
            return meetingDetailFragment.newInstance(post);
        }
    }

    @Override
    protected int getBaseLayout() {
        return R.layout.activity_base;
    }

    @Override
    protected void setViewPresenter() {

    }

    @Override
    protected void setButtonBottom() {

    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.title_module_post_detail);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onBackPressed() {
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            EventBus.getDefault().post(new OnFullscreenChangeEvent(false));
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe
    public void onYouTubeVideoFullscreenChange(OnFullscreenChangeEvent event) {
        if (!isFullscreen && event.fullscreen) {
            this.isFullscreen = event.fullscreen;
        }
    }
}
