/*
 * Hosts a UserListFragment inside the toolbar base activity, passing it the User list from the
 * launching intent's "intent_object" parcelable extra. The toolbar title comes from the "title"
 * query parameter of the intent's data URI, and the up button is enabled.
 */
package com.valledor.ui.userlist;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.valledor.R;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

import java.util.ArrayList;

/**
 *
 * This class represents an activity of a generic list of Users given
 *
 */

public class UserListActivity extends ToolBarBaseActivity{


    @Override
    protected int getBaseLayout() {
        return R.layout.activity_base;
    }

    @Override
    protected Fragment createFragment() {
        Intent intent = getIntent();
        // Null if the intent has no such extra; the list is handed to the fragment as received.
        ArrayList<User> listUsers = intent.getParcelableArrayListExtra("intent_object");
        new UserListFragment();
        return UserListFragment.newInstance(listUsers);
    }

    @Override
    protected void setViewPresenter() {

    }

    @Override
    protected void setButtonBottom() {

    }

    @Override
    protected Boolean getToolbarImg() {
        return null;
    }

    @Override
    protected String getToolbarTitle() {

        Intent intent = getIntent();
        Uri uri = intent.getData();
        String tittle = "";
        // Falls back to an empty title when the intent has no data URI or the URI has no title
        // parameter.
        if (uri != null && uri.getQueryParameter("title") != null){
            tittle = uri.getQueryParameter("title");
        }

        return tittle;
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }
}
