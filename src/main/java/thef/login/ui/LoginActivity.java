/*
 * Hosts the login screen in a toolbar activity whose body is a single LoginFragment. The launching
 * intent's data URI decides, through its change_pass query parameter, whether the fragment opens
 * on the change-password form. The same flag also switches the toolbar title.
 */
package thef.login.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

import thef.login.R;

public class LoginActivity extends ToolBarBaseActivity {

    private static final String TAG = LoginActivity.class.getSimpleName();
    private Fragment loginFragment;
    /**
     * Stays false until createFragment reads the intent, so the toolbar title depends on
     * createFragment having run first.
     */
    private Boolean changePass = false;

    @Override
    protected String getToolbarTitle() {
        return changePass ? getResources().getString(R.string.fragment_login_title_profile) : getResources().getString(R.string.analytics_screen_login);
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
    protected Fragment createFragment() {
        Intent intent = getIntent();
        // The intent must carry a data URI. Boolean.valueOf gives true only for "true" in any
        // case, so a missing or different change_pass value means the normal login form.
        changePass = Boolean.valueOf(intent.getData().getQueryParameter("change_pass"));

        // Create a new Fragment to be placed in the activity layout
        loginFragment = new LoginFragment().newInstance(changePass);

        // Return the fragment for show the fragment on the UI
        return loginFragment;
    }

    @Override
    protected void setViewPresenter() {

    }

    @Override
    protected void setButtonBottom() {

    }

    @Override
    protected int getBaseLayout() {
        return R.layout.activity_base;
    }

    /**
     * Returns false for every item, so the menu event falls through to the fragment, where the
     * home button is handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id) {

        }
        return false;
    }
}
