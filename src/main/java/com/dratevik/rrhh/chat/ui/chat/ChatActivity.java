/*
 * Toolbar activity that hosts ChatFragment inside the shared base layout. It shows an empty title
 * and the up arrow, and its hook methods for the presenter and bottom button do nothing. It does
 * not handle any menu item itself, so those events are left to the fragment.
 */
package com.dratevik.rrhh.chat.ui.chat;

import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.dratevik.rrhh.chat.R;
import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

/**
 * This chat activity class extends of ToolBarBaseActivity and represent the principal container of ChatFragment (UI)
 */
public class ChatActivity extends ToolBarBaseActivity {

    @Override
    protected android.support.v4.app.Fragment createFragment() {
        return new ChatFragment();
    }


    @Override
    protected int getBaseLayout() {
        return R.layout.activity_base;
    }

    @Override
    protected String getToolbarTitle() {
        // Left empty because ChatFragment writes the dialog name into toolbarTitle once it is
        // known.
        return "";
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
    protected void setViewPresenter() {
    }

    @Override
    protected void setButtonBottom() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                // Returning false for every item leaves the event unconsumed, so it is passed to
                // ChatFragment, which handles the home/up item.
                return false;
        }
    }
}
