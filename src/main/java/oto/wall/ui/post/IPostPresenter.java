/*
 * Presenter for writing a wall post. It holds the picked image previews, serves them to the
 * preview strip's recycler adapter by count, view type, position and index, handles a tapped
 * preview, and sends the finished post on behalf of the current user.
 */
package oto.wall.ui.post;

import com.dratevik.rrhh.uicore.data.models.Post;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

import java.util.List;

import oto.wall.data.models.ImageViewPreview;

public interface IPostPresenter {

    void onClickItem(ImageViewPreview item);

    User getUser();

    void sendPost(Post post);

    void setContent(List<ImageViewPreview> imageViewPreviewList);

    List<ImageViewPreview> getImageViewSelected();

    int getContentItemCount();

    int getContentViewItemType(int position);

    int getContentPosition(int position);

    ImageViewPreview getContent(int position);

    IRecycleViewBaseView getIView();
}
