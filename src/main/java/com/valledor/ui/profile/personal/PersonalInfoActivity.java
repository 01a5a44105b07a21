/*
 * Shows the personal-information editor as a full-screen activity with a bottom Save button. The
 * base activity asks it for its layout, its toolbar title and its single fragment. The Save button
 * hands the work to the fragment's saveData, which holds the form state and reports back to
 * itself.
 */
package com.valledor.ui.profile.personal;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.valledor.R;
import com.dratevik.rrhh.uicore.ui.common.activities.BottomButtonBaseActivity;

public class PersonalInfoActivity extends BottomButtonBaseActivity implements IPersonalInfoView{


    PersonalInfoFragment fragment;

    @Override
    protected String getToolbarTitle() { return getResources().getString(R.string.global_title_personal_info); }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    /**
     * Keeps the created fragment in a field so the Save button's listener can reach it; a click
     * before this runs would find the field null.
     */
    @Override
    protected Fragment createFragment() {
        fragment = new PersonalInfoFragment();
        return fragment;
    }

    @Override
    protected int getBaseLayout() {
        return R.layout.activity_base_bottom_button;
    }

    @Override
    protected void setViewPresenter() {
    }

    /**
     * Labels the shared bottom button as Save; pressing it starts the fragment's diff-and-send
     * routine.
     */
    @Override
    protected void setButtonBottom() {
        btnBottom.setText(getResources().getString(R.string.global_save));
        btnBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               fragment.saveData();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Boolean getToolbarImg() {
        return null;
    }

    /**
     * Returns the activity itself as the Context for IPersonalInfoView callers.
     */
    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public void onSaveSuccessful() {

    }

    @Override
    public void onSaveError() {

    }
}
