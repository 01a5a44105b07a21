/*
 * Hosts the menu detail fragment under a toolbar, on a layout that has a bottom button. The item
 * read from the intent in createFragment is also used for the toolbar title. The bottom button is
 * only labelled here; the fragment attaches its click handling.
 */
package oto.launchmenu.ui.detail;

import android.support.v4.app.Fragment;

import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

import oto.launchmenu.R;
import oto.launchmenu.data.models.LaunchItem;
import oto.launchmenu.data.models.LaunchMenu;

public class LaunchMenuDetailActivity extends ToolBarBaseActivity {
    private LaunchItem launchMenu;

    @Override
    protected Fragment createFragment() {
        // The item is looked up under LaunchMenu's class name, so the starting intent must use
        // that key. getToolbarTitle relies on this field having been set here.
        launchMenu = getIntent().getExtras().getParcelable(LaunchMenu.class.getName());
        LaunchMenuDetailFragment launchMenuDetailFragment = new LaunchMenuDetailFragment();
        return launchMenuDetailFragment.newInstance(launchMenu);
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
        return launchMenu.getLabel();
    }

    @Override
    protected Boolean getToolbarImg() {
        return null;
    }

    @Override
    protected void setButtonBottom() {
        btnBottom.setText(this.getResources().getString(com.dratevik.rrhh.uicore.R.string.global_confirm));
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

}
