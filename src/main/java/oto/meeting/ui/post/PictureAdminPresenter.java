/*
 * Presenter for the picture-admin view that keeps a media list, starting empty, and answers the
 * list-adapter queries from it. The item count is that list's size, positions map to themselves
 * and every item type is 0. getIView, getHighlightedContent and getContent return null, and the
 * feed and click hooks do nothing.
 */
package oto.meeting.ui.post;

import com.dratevik.rrhh.uicore.data.models.Media;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

import java.util.ArrayList;
import java.util.List;

public class PictureAdminPresenter implements IPictureAdminPresenter {

    private List<Media> contentList;
    private static final String TAG = "PictureAdminPresenter";
    private IPictureAdminView iPictureAdminView;

    public PictureAdminPresenter(IPictureAdminView iPictureAdminView) {
        this.iPictureAdminView = iPictureAdminView;
        this.contentList = new ArrayList<>();

    }

    @Override
    public void getFeedData(int page) {

    }



    @Override
    public void onClickItem(Media media) {

    }

    @Override
    public int getContentViewItemType(int position) {
        return 0;
    }

    @Override
    public int getContentPosition(int position) {
        return position;
    }

    @Override
    public int getContentItemCount() {
        return contentList.size();
    }



    @Override
    public IRecycleViewBaseView getIView() {
        return null;
    }

    @Override
    public List<IContent> getHighlightedContent() {
        return null;
    }

    @Override
    public IContent getContent(int position) {
        return null;
    }
}
