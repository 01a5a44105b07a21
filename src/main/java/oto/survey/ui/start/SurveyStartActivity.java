/*
 * Hosts the survey start screen inside the toolbar base activity, choosing between a survey passed
 * in the intent and one to be loaded by id from a link. It listens on the event bus only while
 * resumed. When the screen is in landscape, the back key returns it to portrait instead of
 * leaving.
 */
package oto.survey.ui.start;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dratevik.rrhh.uicore.data.models.Survey;
import com.dratevik.rrhh.uicore.eventbus.events.OnFullscreenChangeEvent;
import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import oto.survey.R;

public class SurveyStartActivity extends ToolBarBaseActivity {
    private static final String TAG = "SurveyStartActivity";

    private boolean isFullscreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.module_name_survey);
    }

    @Override
    protected Boolean getToolbarImg() {
        return null;
    }

    @Override
    protected void setButtonBottom() {
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected Fragment createFragment() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        String id = "";
        // A data URI with an id query parameter, such as id=42, wins over any parcelled survey;
        // without one the id stays empty.
        if (uri != null && uri.getQueryParameter("id") != null) {
            id = uri.getQueryParameter("id");
        }
        Survey survey = getIntent().getParcelableExtra("intent_object");
        SurveyStartFragment surveyStartFragment;
        if (!id.isEmpty()) {
            surveyStartFragment = SurveyStartFragment.newInstance(id);
        } else {
            // Falls back to the Survey parcelled under intent_object, which is null if the intent
            // carried neither.
            surveyStartFragment = SurveyStartFragment.newInstance(survey);
        }
        return surveyStartFragment;
    }


    @Override
    protected int getBaseLayout() {
        return R.layout.activity_base;
    }

    @Override
    protected void setViewPresenter() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keep the bus from delivering events to a
        // paused activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        int orientation = getResources().getConfiguration().orientation;
        // In landscape, back first restores portrait and announces that fullscreen ended; only a
        // back press in portrait leaves the activity.
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            EventBus.getDefault().post(new OnFullscreenChangeEvent(false));
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe
    public void onYouTubeVideoFullscreenChange(OnFullscreenChangeEvent event) {
        // The flag only moves from false to true here; an event with fullscreen false leaves it
        // unchanged.
        if (!isFullscreen && event.fullscreen) {
            isFullscreen = event.fullscreen;
        }
    }
}
