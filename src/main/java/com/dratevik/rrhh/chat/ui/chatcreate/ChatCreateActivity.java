/*
 * Chat-creation screen built on ToolBarBaseActivity. It fills the base class's hook methods,
 * turning on the toolbar's up button and using the shared base layout, and it implements
 * IChatCreateView so a presenter can reach it through getActivityContext and the onClickCreate
 * callback.
 */
package com.dratevik.rrhh.chat.ui.chatcreate;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dratevik.rrhh.chat.R;
import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

public class ChatCreateActivity extends ToolBarBaseActivity implements IChatCreateView {
    @Override
    public Context getActivityContext() {
        return null;
    }

    @Override
    protected String getToolbarTitle() {
        return null;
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
    protected void setButtonBottom() {

    }

    @Override
    protected Fragment createFragment() {
        return null;
    }

    /**
     * The same base layout as the chat list screen, so both screens share the toolbar frame from
     * ToolBarBaseActivity.
     */
    @Override
    protected int getBaseLayout() {
        return R.layout.activity_base;
    }

    @Override
    protected void setViewPresenter() {

    }

    @Override
    public void onClickCreate() {
    }
}
