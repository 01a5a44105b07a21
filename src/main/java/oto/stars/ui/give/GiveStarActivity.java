/*
 * Hosts the give-star screen: it takes the chosen User from the intent and hands it to a
 * GiveStarFragment. It also supplies the layout, the toolbar title and an enabled up arrow.
 */
package oto.stars.ui.give;

import android.support.v4.app.Fragment;

import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

import oto.stars.R;

public class GiveStarActivity extends ToolBarBaseActivity {

    User user;

    @Override
    protected int getBaseLayout() {

        return R.layout.activity_base;
    }

    @Override
    protected Fragment createFragment() {

        // Expects the caller to put a parcelable User under "intent_object". A missing extra
        // yields null, and the fragment reads that user's fields without a null check.
        this.user = getIntent().getParcelableExtra("intent_object");
        GiveStarFragment giveStarFragment = new GiveStarFragment();

        // newInstance is static, so the object created above only serves to call it. The fragment
        // actually returned is the one newInstance builds with the user in its arguments.
        return giveStarFragment.newInstance(this.user);
    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.title_give_star);
    }

    @Override
    protected void setViewPresenter() {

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
}
