/*
 * Hosts the post detail screen. It chooses how the detail fragment is built from the launching
 * intent and makes back leave fullscreen video before closing the screen. While resumed, it is
 * registered on the default EventBus to receive fullscreen changes.
 */
package oto.wall.ui.detail;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dratevik.rrhh.uicore.data.models.Post;
import com.dratevik.rrhh.uicore.eventbus.events.OnFullscreenChangeEvent;
import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import oto.wall.R;

public class WallDetailActivity extends ToolBarBaseActivity {

    private boolean isFullscreen;
    private Post post;

    @Override
    protected void setButtonBottom() {

    }

    @Override
    protected void setViewPresenter() {

    }

    @Override
    protected Fragment createFragment() {

        // A deep link with an id query parameter takes priority over a passed object. A data URI
        // ending in ?id=42 makes the fragment load post "42" from the server; otherwise the Post
        // parcel under "intent_object" is used.
        Intent appLinkIntent = this.getIntent();
        Uri appLinkData = appLinkIntent.getData();
        String id = "";

        if (appLinkData != null && appLinkData.getQueryParameter("id") != null)
            id = appLinkData.getQueryParameter("id");

        post = (Post) getIntent().getParcelableExtra("intent_object");


        WallDetailFragment fragment;

        if (!id.isEmpty())
            fragment = WallDetailFragment.newInstance(id);
        else
            fragment = WallDetailFragment.newInstance(post);

        return fragment;
    }

    @Override
    protected int getBaseLayout() {
        return R.layout.activity_base;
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
        // This registration pairs with the unregister in onPause, so fullscreen events reach this
        // activity only while it is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // In landscape, back returns the screen to portrait and announces fullscreen off instead
        // of closing. A second back, now in portrait, closes the screen.
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            EventBus.getDefault().post(new OnFullscreenChangeEvent(false));
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe
    public void onYouTubeVideoFullscreenChange(OnFullscreenChangeEvent event) {
        // Only a change to fullscreen is stored; events carrying false leave the flag as it is.
        if (!isFullscreen && event.fullscreen){
            isFullscreen = event.fullscreen;
        }
    }

}
