/*
 * Hosts the notification list screen inside the toolbar base activity, which asks it for the
 * fragment, the layout, the title and the toolbar options. The unread chat count comes in as the
 * "count" query parameter of the launching intent's data URI and is handed to the fragment.
 */
package oto.notifications.ui.list;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

import oto.notifications.R;

public class NotificationsListActivity extends ToolBarBaseActivity {

    @Override
    protected Fragment createFragment() {
        Intent intent = getIntent();
        // The intent must carry a data URI; getQueryParameter returns null when "count" is absent,
        // and the fragment then parses this string as an integer.
        String countUnread = intent.getData().getQueryParameter("count");
        return NotificationsListFragment.newInstance(countUnread);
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
    protected String getToolbarTitle() {
        return getResources().getString(R.string.title_module_notifications);
    }

    @Override
    protected Boolean getToolbarImg() {
        // No toolbar image is shown, while the up arrow is enabled below.
        return false;
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }


}
