/*
 * Presenter of a content's comment list: getFeedData loads comments for a content type and id, the
 * adapter reads them by position, and addComment, removeComment and onLongClickComment carry the
 * user's actions.
 */
package oto.comments.ui.list;

import com.dratevik.rrhh.uicore.data.models.Comment;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

public interface ICommentsPresenter extends IBasePresenter {

    int getContentViewItemType(int position);

    int getContentPosition(int position);

    int getContentItemCount();

    void getFeedData(String contentType, String id);

    Comment getContent(int position);

    void addComment(Comment comment);

    void removeComment(Comment comment);

    void onLongClickComment(Comment comment);

    IRecycleViewBaseView getIView();
}
