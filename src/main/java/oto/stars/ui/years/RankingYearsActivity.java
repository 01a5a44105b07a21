/*
 * Hosts the ranking-history screen. It titles the toolbar from a string resource, enables the up
 * arrow, and builds its fragment from the years list of the RankingYears object passed in the
 * launching intent.
 */
package oto.stars.ui.years;

import android.support.v4.app.Fragment;

import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

import oto.stars.R;
import oto.stars.data.models.RankingYears;

public class RankingYearsActivity extends ToolBarBaseActivity {
    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.title_ranking_history);
    }

    @Override
    protected Boolean getToolbarImg() {
        return null;
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected void setViewPresenter() {

    }

    @Override
    protected void setButtonBottom() {

    }

    @Override
    protected Fragment createFragment() {
        // The extra must be present under "intent_object". Its years list is handed to the
        // fragment as is.
        RankingYears rankingYears = getIntent().getParcelableExtra("intent_object");
        return RankingYearsFragment.newInstance(rankingYears.getYears());
    }

    @Override
    protected int getBaseLayout() {
        return R.layout.activity_base;
    }
}
