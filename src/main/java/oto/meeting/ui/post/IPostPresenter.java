/*
 * Presenter of the new meeting post screen: setContent stores the ImageViewPreview pictures, the
 * adapter reads them by position, getImageViewSelected returns the chosen ones, and sendPost sends
 * the finished post.
 */
package oto.meeting.ui.post;

import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

import java.util.List;

import oto.meeting.data.models.PostMeeting;
import oto.wall.data.models.ImageViewPreview;

public interface IPostPresenter {

    void onClickItem(ImageViewPreview item);

    User getUser();

    void sendPost(PostMeeting post);

    void setContent(List<ImageViewPreview> imageViewPreviewList);

    IRecycleViewBaseView getIView();

    List<ImageViewPreview> getImageViewSelected();

    /**
     * Takes an int id, while the other meeting calls use String ids.
     */
    void getById(int id);

    int getContentViewItemType(int position);

    int getContentPosition(int position);

    int getContentItemCount();

    ImageViewPreview getContent(int position);
}
