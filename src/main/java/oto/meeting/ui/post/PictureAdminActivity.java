/*
 * Hosts the picture-management screen. It builds the fragment from the media list passed in the
 * launching intent under "intent_object", and sets up the base layout, a title from resources, no
 * toolbar image and an up arrow.
 */
package oto.meeting.ui.post;

import android.support.v4.app.Fragment;

import com.dratevik.rrhh.uicore.data.models.Media;
import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

import java.util.ArrayList;

import oto.meeting.R;

public class PictureAdminActivity extends ToolBarBaseActivity{
    @Override
    protected Fragment createFragment() {
        // The extra may be absent, in which case null is passed on and the fragment starts with no
        // pictures.
        ArrayList<Media> listImg = getIntent().getParcelableArrayListExtra("intent_object");
        PictureAdminFragment fragment = new PictureAdminFragment();
        return  fragment.newInstance(listImg);
    }

    @Override
    protected int getBaseLayout() {
        return R.layout.activity_base;
    }

    @Override
    protected void setViewPresenter() {

    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.title_module_post_picture);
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
    protected void setButtonBottom() {

    }
}
