/*
 * Hosts the benefit detail screen: it chooses how the detail fragment is created, owns the bottom
 * button that the fragment configures, and changes what Back does in landscape.
 */
package oto.benefits.ui.detail;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dratevik.rrhh.uicore.eventbus.events.OnFullscreenChangeEvent;
import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

import org.greenrobot.eventbus.EventBus;

import oto.benefits.R;
import oto.benefits.data.models.Benefits;

public class BenefitsDetailActivity extends ToolBarBaseActivity {

    private static final String TAG = BenefitsDetailActivity.class.getSimpleName();

    private Benefits benefits;
    public int benefitsType;

    public IBenefitsDetailPresenter benefitsDetailPresenter;

    /**
     * Starts with the bottom button hidden; BenefitsDetailFragment makes it visible only for
     * benefit type 2.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        btnBottom.setVisibility(View.GONE);
    }

    /**
     * An "id" query parameter on the intent's data URI wins over the "benefits" parcelable extra,
     * so a link opens the screen by id and the fragment loads the benefit itself; without one the
     * fragment renders the passed object.
     */
    @Override
    protected Fragment createFragment() {

        Intent intent = getIntent();
        Uri uri = intent.getData();

        String id = "";
        if (uri != null && uri.getQueryParameter("id") != null) {
            id = uri.getQueryParameter("id");
        }
        benefits = intent.getParcelableExtra("benefits");
        BenefitsDetailFragment benefitsDetailFragment;
        if (!id.isEmpty()) {
            benefitsDetailFragment =  BenefitsDetailFragment.newInstance(id);
        } else {
            benefitsDetailFragment = BenefitsDetailFragment.newInstance(benefits);
        }
        return benefitsDetailFragment;
    }

    @Override
    protected int getBaseLayout() {
        return R.layout.activity_base_bottom_button;
    }

    @Override
    protected void setViewPresenter() {
    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.global_title_benefits);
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
    }

    /**
     * In landscape, Back first returns the screen to portrait and posts
     * OnFullscreenChangeEvent(false) on the default EventBus instead of leaving; only a Back in
     * another orientation closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            EventBus.getDefault().post(new OnFullscreenChangeEvent(false));
        } else
            super.onBackPressed();
    }
}
