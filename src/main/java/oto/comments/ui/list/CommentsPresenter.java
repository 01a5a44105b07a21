/*
 * Holds the comment list for one content item and passes work between ICommentsView and
 * CommentsServiceImpl. getFeedData records the content type and id and loads page 1. The Volley
 * listeners built by the private factory methods update contentList and then call the view back.
 * On a success result, addComment and removeComment append or remove the local comment, refresh
 * the view and adjust the stored user's comment counter. getFeedData must run before
 * removeComment, which reuses the type and id it saved.
 */
package oto.comments.ui.list;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dratevik.rrhh.uicore.data.models.Comment;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.managers.UserManager;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

import java.util.ArrayList;
import java.util.List;

import oto.comments.services.CommentsServiceImpl;
import oto.comments.services.Response.CommentListResponse;
import oto.comments.services.Response.CommentResponse;

public class CommentsPresenter implements ICommentsPresenter {
    private static final String TAG = "CommentsPresenter";

    private ICommentsView iCommentsView;
    /**
     * The adapter reads this list through getContentItemCount and getContent; only response
     * listeners change it, and each change is followed by refreshRecyclerView.
     */
    private List<Comment> contentList;
    private String contentType;
    private String id;
    private Boolean loading = false;


    public CommentsPresenter(IRecycleViewBaseView iCommentsView) {
        this.iCommentsView = (ICommentsView) iCommentsView;
        contentList = new ArrayList<>();
    }

        @Override public int getContentViewItemType(int position) {
            return 0;
        }

    @Override public int getContentPosition(int position) {
        return position;
    }

    @Override public int getContentItemCount() {
        return contentList.size();
    }

    @Override public void getFeedData(String contentType, String id) {
        loading = true;
        this.contentType = contentType;
        this.id = id;
        CommentsServiceImpl commentsService = new CommentsServiceImpl();
        // Always loads page 1, whose listener clears the list before adding, so a repeat call
        // replaces the comments instead of duplicating them.
        commentsService.getCommentsByContentId(iCommentsView.getActivityContext(), contentType, id,1,
            onCommentListResponse(1),
            onCommentListError());

    }

        @Override public Comment getContent(int position) {
            return contentList.get(getContentPosition(position));
        }

        @Override
        public void removeComment(Comment comment) {
            loading = true;
            // Overwrites the comment's type and id with the values saved by getFeedData, so the
            // DELETE URL points at this screen's content.
            comment.setContentType(contentType);
            comment.setContentId(id);

            CommentsServiceImpl commentsService = new CommentsServiceImpl();
            commentsService.removeComment(iCommentsView.getActivityContext(),comment,onCommentRemoveResponse(comment),onCommentRemoveError());
        }

        @Override public void onLongClickComment(Comment comment) {
            iCommentsView.onLongClickComment(comment);
        }

        @Override public IRecycleViewBaseView getIView() {
            return null;
        }

    @Override public void addComment(Comment comment) {
        CommentsServiceImpl commentsService = new CommentsServiceImpl();
        commentsService.addComment(iCommentsView.getActivityContext(),comment,
            onCommentAddedResponse(comment),
            onCommentAddedError());


    }


    private Response.Listener<CommentResponse> onCommentAddedResponse(final Comment comment) {
        return new Response.Listener<CommentResponse>() {
            @Override
            public void onResponse(CommentResponse response) {
                Log.d(TAG, "onResponse: worked");
                if (response.isResult()) {
                    // Keeps the server-assigned id so that this comment can later be deleted by
                    // id.
                    comment.setId(response.getId());
                    contentList.add(comment);
                    iCommentsView.refreshRecyclerView();
                    setComment(1);
                    // The list changes before onCommentAddedSuccess, so the count the fragment
                    // posts already includes the new comment.
                    iCommentsView.onCommentAddedSuccess();
                }else {
                    // A reply without a success result is treated like a network error, which also
                    // re-enables the send button.
                    iCommentsView.onCommentAddedError();
                }
            }
        };
    }

    // Adjusts the stored user's comment counter by the given delta
    private void setComment(int countComment) {
        UserManager userManager = new UserManager();
        User user = userManager.getUser();
        // With a stored count of 5, a delta of 1 gives 6 and a delta of -1 gives 4; writing the
        // user back lets later reads see the new value.
        user.getCountData().setComments(user.getCountData().getComments()+countComment);
        userManager = new UserManager();
        userManager.setUser(user);
    }

    private GenericResponseErrorListener onCommentAddedError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                Log.d(TAG, "error: " + error.getMessage());
                iCommentsView.onCommentAddedError();
            }
        };

    }

    private Response.Listener<CommentListResponse> onCommentListResponse(final int page) {
        return new Response.Listener<CommentListResponse>() {
            @Override
            public void onResponse(CommentListResponse response) {
                Log.d(TAG, "onResponse: " + new Gson().toJson(response));
                loading = false;
                if (page == 1){
                    contentList.clear();
                }

                if (response.getContent() != null) {
                    contentList.addAll((ArrayList<Comment>) response.getContent());
                    iCommentsView.refreshRecyclerView();
                    iCommentsView.onContentFeedSuccess();

                }else {
                    // With null content the list has just been cleared, so onContentFeedError
                    // shows the no-result panel.
                    iCommentsView.refreshRecyclerView();
                    iCommentsView.onContentFeedError();
                }
            }
        };
    }
    private GenericResponseErrorListener onCommentListError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                loading = false;
                iCommentsView.refreshRecyclerView();
                iCommentsView.onContentFeedError();
            }
        };
    }


    private Response.Listener<CommentResponse> onCommentRemoveResponse(final Comment comment) {
        return new Response.Listener<CommentResponse>() {
            @Override
            public void onResponse(CommentResponse response) {
                Log.d(TAG, "onResponse: onCommentRemoveResponse");
                // A reply without a success result leaves the list and the counter unchanged and
                // calls nothing on the view.
                if (response.isResult()) {
                // Removes the instance passed in, which is the one the adapter read from this list
                // and the fragment kept from the long press.
                contentList.remove(comment);
                iCommentsView.refreshRecyclerView();
                setComment(-1);
                iCommentsView.onCommentDeleteSuccess();
                }
            }
        };
    }
    private GenericResponseErrorListener onCommentRemoveError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                // A failed delete is only logged; the list, the counter and the progress bar stay
                // as they were.
                Log.d(TAG, "error: " + error.getMessage());
            }
        };
    }

}
