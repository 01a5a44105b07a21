/*
 * Host activity for the chat list. It fills ToolBarBaseActivity's hooks with a resource title, an
 * enabled up button and the shared base layout, and it hands all list content to a
 * ChatsListFragment, which does the loading, navigation and deletion itself.
 */
package com.dratevik.rrhh.chat.ui.chatslist;

import android.support.v4.app.Fragment;

import com.dratevik.rrhh.chat.R;
import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

public class ChatsListActivity extends ToolBarBaseActivity {
    private static final String TAG = "ChatsListActivity";

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.global_title_chat_list);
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

    /**
     * The activity holds no list state; everything shown comes from this fragment and its
     * presenter.
     */
    @Override
    protected Fragment createFragment() {
        return new ChatsListFragment();
    }

    @Override
    protected int getBaseLayout() {
        return R.layout.activity_base;
    }

    @Override
    protected void setViewPresenter() {


    }

}
