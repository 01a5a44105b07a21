/*
 * Hosts the comments screen opened from a deep link, turning its contentType, contentId and edit
 * query parameters into a CommentsFragment under a toolbar with the Up button shown.
 */
package oto.comments.ui.list;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

import oto.comments.R;

public class CommentsActivity extends ToolBarBaseActivity {

    @Override protected Fragment createFragment() {
        Intent intent = getIntent();
        Uri data = intent.getData();

        // Must be a fully qualified class name, because the fragment loads it with Class.forName.
        String contentType = data.getQueryParameter("contentType");
        String contentId = data.getQueryParameter("contentId");
        // Boolean.valueOf gives true only for "true" in any letter case; a missing or other value
        // opens the screen with the keyboard hidden.
        boolean edit = Boolean.valueOf(data.getQueryParameter("edit"));
        return CommentsFragment.newInstance(contentId,contentType,edit);
    }

    @Override protected int getBaseLayout() {
        return R.layout.activity_base;
    }

    @Override protected void setViewPresenter() {

    }

    @Override protected String getToolbarTitle() {
        return getResources().getString(R.string.title_module_comments);
    }

    @Override protected void setButtonBottom() {

    }

    @Override protected Boolean getToolbarImg() {
        return false;
    }

    @Override protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }
}
