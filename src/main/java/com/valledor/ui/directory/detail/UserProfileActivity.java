/*
 * Hosts UserProfileFragment and decides which factory to use. If the launching URI has a non-empty
 * id query parameter, the fragment fetches the user by that id. Otherwise it receives the User
 * parcelable stored under "intent_object". The profile type comes from the URI and defaults to 0.
 * The toolbar title starts empty because the fragment fills it in.
 */
package com.valledor.ui.directory.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.valledor.R;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

public class UserProfileActivity extends ToolBarBaseActivity {

    @Override
    protected Fragment createFragment() {

        Intent intent = getIntent();
        Uri uri = intent.getData();
        // An empty string means the URI carried no id.
        String userId = "";
        // Type 0 equals UserProfileFragment.GIVE_STAR when the URI has no type.
        Integer type = 0;
        if(uri != null && !UIUtils.isEmpty(uri.getQueryParameter(UserProfileFragment.ARG_TYPE))){
            // A non-numeric profile_type makes Integer.valueOf throw NumberFormatException;
            // numbers outside 0 to 2 pass through unchecked.
            type = Integer.valueOf(uri.getQueryParameter(UserProfileFragment.ARG_TYPE));
        }
        if(uri != null && !UIUtils.isEmpty(uri.getQueryParameter(UserProfileFragment.ARG_ID))){
            userId = uri.getQueryParameter(UserProfileFragment.ARG_ID);
        }
        // Always read, but used only when no id was found. For example, ...?id=42&profile_type=1
        // yields newInstance("42", 1) and the extra is ignored.
        User user = getIntent().getParcelableExtra("intent_object");
        Fragment fragment;
        if(!userId.isEmpty()){
            fragment = UserProfileFragment.newInstance(userId, type);
        }else{
            fragment = UserProfileFragment.newInstance(user, type);
        }
        return fragment;
    }

    @Override
    protected String getToolbarTitle() {
        // Empty because the fragment sets toolbarTitle to the user's full name once the user is
        // known.
        return "";
    }

    @Override
    protected Boolean getToolbarImg() {
        return false;
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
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
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
