/*
 * Hosts the wall list screen in the base toolbar activity: it supplies a new WallFragment as
 * content, the module title string and the base layout, and turns on the up arrow with no toolbar
 * image, while the presenter and bottom-button hooks do nothing.
 */
package oto.wall.ui.list;

import android.support.v4.app.Fragment;

import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

import oto.wall.R;

public class WallActivity extends ToolBarBaseActivity {
    @Override
    protected Fragment createFragment() {
        WallFragment fragment;
        fragment = new WallFragment();
        return WallFragment.newInstance();
    }


    @Override
    protected Boolean getToolbarImg() {
        return false;
    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.title_module_wall);
    }

    @Override
    protected int getBaseLayout() {
        return R.layout.activity_base;
    }

    @Override
    protected void setViewPresenter() {

    }

    @Override
    protected void setButtonBottom() {

    }


   @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }
}
