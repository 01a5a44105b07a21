/*
 * Callbacks for the comment list: adding a comment succeeded or failed, a deletion succeeded, or a
 * comment was long-pressed.
 */
package oto.comments.ui.list;

import com.dratevik.rrhh.uicore.data.models.Comment;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

public interface ICommentsView extends IRecycleViewBaseView {

    void onCommentAddedSuccess();

    void onCommentAddedError();

    void onCommentDeleteSuccess();

    void onLongClickComment(Comment comment);
}
