/*
 * Hosts the mood survey. The presenter reads the Mood from the launch intent, and MoodFragment
 * renders it. The presenter then reports the server's verdict through onMoodSuccess or
 * onMoodError, and each of these closes the screen. A forced mood cannot be left by back or up.
 */
package com.valledor.ui.mood;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.valledor.R;
import com.dratevik.rrhh.uicore.eventbus.events.OnSendMood;
import com.dratevik.rrhh.uicore.services.mood.requests.MoodSetRequest;
import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

import org.greenrobot.eventbus.EventBus;

public class MoodActivity extends ToolBarBaseActivity implements IMoodView{

    IMoodPresenter moodPresenter;


    @Override
    protected String getToolbarTitle() {
        return getString(R.string.global_title_survey);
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
        // The up arrow appears only when a mood was delivered and it is not forced.
        return moodPresenter.getMood() != null && !moodPresenter.getMood().getForced();
    }

    @Override
    protected Fragment createFragment() {
        return new MoodFragment();
    }

    @Override
    protected int getBaseLayout() {
        return R.layout.activity_base;
    }

    @Override
    protected void setViewPresenter() {
        moodPresenter = new MoodPresenter(this);
        moodPresenter.getIntentData();
    }

    @Override
    public Context getActivityContext() {
        return MoodActivity.this;
    }

    @Override
    public void onMoodSuccess() {
        // Sticky, so a subscriber that registers after this activity finishes still receives the
        // event.
        EventBus.getDefault().postSticky(new OnSendMood());
        finish();
    }

    @Override
    public void onMoodError() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // For a forced mood the press is swallowed and the activity stays open. Otherwise a
        // request carrying false instead of an answer id is sent before the normal back handling.
        if(!moodPresenter.getMood().getForced()) {
            moodPresenter.setMod(new MoodSetRequest(moodPresenter.getMood().getId(), false));
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow sends the same dismissal request as back, but only for an unforced mood.
        if( item.getItemId() == android.R.id.home && !moodPresenter.getMood().getForced()){
            moodPresenter.setMod(new MoodSetRequest(moodPresenter.getMood().getId(), false));
        }
        return super.onOptionsItemSelected(item);
    }
}
