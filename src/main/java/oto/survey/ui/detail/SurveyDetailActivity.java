/*
 * Hosts the survey detail screen inside the two-button base activity and chooses how
 * SurveyDetailFragment gets its survey. An "id" query parameter on the intent's data URI makes the
 * fragment fetch that survey; without one, the fragment reads the survey passed in the intent
 * extras. It also sets up the bottom buttons that the fragment later takes over.
 */
package oto.survey.ui.detail;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dratevik.rrhh.uicore.ui.common.activities.TwoBottomButtonBaseActivity;

import oto.survey.R;

public class SurveyDetailActivity extends TwoBottomButtonBaseActivity {

    @Override
    protected Fragment createFragment() {

        SurveyDetailFragment fragment;

        Intent intent = getIntent();
        final Uri uri = intent.getData();

        String id = "";

        // A URI without an "id" parameter leaves id empty, which selects the plain fragment below.
        if (uri != null && uri.getQueryParameter("id") != null){
            id = uri.getQueryParameter("id");
        }

        if (!id.isEmpty()){
            fragment = new SurveyDetailFragment();
            // The id travels in the fragment's arguments, where onCreateView reads it.
            fragment = SurveyDetailFragment.newInstance(id);
        }else{
            fragment = new SurveyDetailFragment();
        }

        return fragment;
    }

    @Override
    protected int getBaseLayout() {
        return R.layout.activity_base_two_button;
    }

    @Override
    protected void setViewPresenter() {

    }

    @Override
    protected void setTwoButtonBottom() {
        btnNext.setText("Siguiente");
        btnPrev.setText("Anterior");
        btnPrev.setVisibility(View.GONE);
        btnNext.setEnabled(false);
    }

    @Override
    protected void setButtonBottom() {

    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.module_name_survey);
    }

    @Override
    protected Boolean getToolbarImg() {
        // Returns null rather than a Boolean value.
        return null;
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

}
