/*
 * Hosts a TriviaDetailFragment built from the Trivia parcelable in the launching intent's
 * "intent_object" extra. The fragment is placed in the bottom-button base layout with an
 * up-enabled toolbar. Most of the view callbacks are left empty here. The fragment takes over the
 * inherited btnBottom as its Next control, and onSelectOption only enables that button.
 */
package oto.trivia.ui.detail;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dratevik.rrhh.uicore.data.models.Trivia;
import com.dratevik.rrhh.uicore.ui.common.activities.BottomButtonBaseActivity;

import oto.trivia.R;

public class TriviaDetailActivity extends BottomButtonBaseActivity implements ITriviaDetailView {
    private Trivia trivia;
    @Override
    protected Fragment createFragment() {
        // The trivia is read here rather than in onCreate, because the base class asks for the
        // fragment through this method.
        trivia = getIntent().getParcelableExtra("intent_object");
        TriviaDetailFragment fragment = new TriviaDetailFragment();
        return TriviaDetailFragment.newInstance(trivia);
    }
    @Override
    protected int getBaseLayout() {
        return R.layout.activity_base_bottom_button;
    }

    @Override
    protected void setViewPresenter() {
    }

    @Override
    protected void setButtonBottom() {
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.module_name_trivia);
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
    public void onTriviaComplete(String message) {

    }

    @Override
    public void onTriviaError() {

    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public void onSelectOption() {
        // btnBottom is inherited from BottomButtonBaseActivity and is the same button the fragment
        // uses.
        btnBottom.setEnabled(true);
    }
}
