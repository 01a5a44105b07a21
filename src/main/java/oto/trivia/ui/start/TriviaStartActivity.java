/*
 * Hosts the trivia start screen inside the toolbar base activity and chooses from the launching
 * intent what its fragment loads. A data URI with an "id" query parameter makes the fragment fetch
 * the trivia by id; otherwise the parcelled trivia under "intent_object" is shown directly. While
 * resumed it listens on EventBus for fullscreen changes, and back in landscape returns to portrait
 * and posts a fullscreen-off event instead of leaving.
 */
package oto.trivia.ui.start;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dratevik.rrhh.uicore.data.models.Trivia;
import com.dratevik.rrhh.uicore.eventbus.events.OnFullscreenChangeEvent;
import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import oto.trivia.R;

public class TriviaStartActivity extends ToolBarBaseActivity {
    private static final String TAG = "TriviaStartActivity";
    private TriviaStartFragment triviaStartFragment;
    public ITriviaStartPresenter triviaStartPresenter;
    private boolean isFullscreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setButtonBottom() {}

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.module_name_trivia);
    }

    @Override
    protected Boolean getToolbarImg() { return null; }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {return true;}

    @Override
    protected Fragment createFragment() {

        Intent intent = getIntent();
        Uri data = intent.getData();
        // Starts empty, so a URI without an id, or no URI at all, falls through to the parcelled
        // trivia; a URI whose id parameter is "42" yields newInstance("42").
        String id ="";

        if (data != null && data.getQueryParameter("id") != null) {
            id = data.getQueryParameter("id");
        }

        // Used only when no id was found, and the fragment then reads it as its trivia.
        Trivia trivia = getIntent().getParcelableExtra("intent_object");
        Fragment fragment = null;
        if(!id.isEmpty()){
         fragment = TriviaStartFragment.newInstance(id);
        }else{
         fragment = TriviaStartFragment.newInstance(trivia);
        }
        return fragment;
    }

    @Override
    protected int getBaseLayout() {
        return R.layout.activity_base;
    }

    @Override
    protected void setViewPresenter() {}

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, so fullscreen events arriving while paused are not
        // received.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        //If the video is on fullscreen force exit from  fullscreen mode
        if(Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation){
            // The press is consumed here, so leaving the screen needs another back press once in
            // portrait.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            EventBus.getDefault().post(new OnFullscreenChangeEvent(false));
        }else
            super.onBackPressed();
    }


    @Subscribe
    public void onYouTubeVideoFullscreenChange(OnFullscreenChangeEvent event) {
        // Only a switch into fullscreen is recorded; a false event leaves the field as it was, so
        // once set it stays true.
        if (!this.isFullscreen && event.fullscreen)
            this.isFullscreen = event.fullscreen;
    }
}
