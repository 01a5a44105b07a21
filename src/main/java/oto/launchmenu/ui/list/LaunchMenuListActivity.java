/*
 * Hosts the launch menu list screen inside the shared toolbar activity, supplying a new list
 * fragment, the base layout, a title read from string resources, no toolbar image and an enabled
 * up arrow.
 */
package oto.launchmenu.ui.list;

import android.support.v4.app.Fragment;

import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

import oto.launchmenu.R;

public class LaunchMenuListActivity extends ToolBarBaseActivity {
    @Override
    protected void setViewPresenter() {
    }

    @Override
    protected Fragment createFragment() {
        new LaunchMenuListFragment();
        // The fragment comes from the static factory, which attaches an empty arguments bundle.
        return LaunchMenuListFragment.newInstance();
    }

    @Override
    protected int getBaseLayout() {
        return R.layout.activity_base;
    }

    @Override
    protected void setButtonBottom() {

    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.title_module_launch_menu);
    }

    @Override
    protected Boolean getToolbarImg() {
        return false;
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }
}
