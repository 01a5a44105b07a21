/*
 * Toolbar activity that opens the birthdays screen from a deep link, with the tab strip hidden.
 */
package oto.birthdays.ui.list;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

import oto.birthdays.R;

public class BirthdaysActivity extends ToolBarBaseActivity {

    @Override
    protected Fragment createFragment() {
        Intent intent = getIntent();
        // Boolean.valueOf is true only for "true" in any letter case; a missing view_birthday
        // parameter gives null and so false, which opens the anniversaries page. getData must not
        // be null here.
        Boolean viewTabBirthday = Boolean.valueOf(intent.getData().getQueryParameter("view_birthday"));

        new BirthdayParentFragment();

        return BirthdayParentFragment.newInstance(viewTabBirthday, false);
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

    @Override
    protected Boolean getToolbarImg() {
        return false;
    }

    @Override
    protected String getToolbarTitle() {
        return this.getResources().getString(R.string.title_module_birthdays);
    }
}
