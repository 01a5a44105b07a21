/*
 * Opens the historic-stars screen by reading a "sent" flag from the launching intent's data URI
 * and a parcelable year ranking from its extras, then passing both to HistoricStarsFragment.
 * getToolbarTitle reads the userRankingYear field that only createFragment assigns, so a title can
 * only be built after createFragment has run.
 */
package oto.stars.ui.historic;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

import oto.stars.R;
import oto.stars.data.models.UserRankingYear;

public class HistoricStarsActivity extends ToolBarBaseActivity {

    private UserRankingYear userRankingYear;

    @Override
    protected String getToolbarTitle() {
        // When the year string is null the plain title is shown; otherwise a space and the year
        // string are appended to it.
        return userRankingYear.getYear().getYear() == null ?
                getResources().getString(R.string.title_historic_star) : getResources().getString(R.string.title_historic_star)+" "+userRankingYear.getYear().getYear();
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
    protected void setButtonBottom() {

    }

    @Override
    protected Fragment createFragment() {
        Intent intent = getIntent();
        String param = intent.getData().getQueryParameter("sent");
        // Boolean.valueOf gives true only for "true" in any letter case, so a missing parameter
        // (null) or any other text opens the received view.
        Boolean sent = Boolean.valueOf(param);
        // This is the only assignment of the field the toolbar title depends on.
        userRankingYear = getIntent().getParcelableExtra("intent_object");
        return HistoricStarsFragment.newInstance(userRankingYear, sent);
    }

    @Override
    protected int getBaseLayout() {
        return R.layout.activity_base;
    }

    @Override
    protected void setViewPresenter() {

    }
}
