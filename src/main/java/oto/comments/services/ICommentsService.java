/*
 * Remote calls for comments on a piece of content, each answering through a Volley listener on
 * success or a GenericResponseErrorListener on failure.
 */
package oto.comments.services;

import android.content.Context;

import com.android.volley.Response;
import com.dratevik.rrhh.uicore.data.models.Comment;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

import oto.comments.services.Response.CommentListResponse;
import oto.comments.services.Response.CommentResponse;

public interface ICommentsService {

    /**
     * Lists one page of comments on the content named by contentType and id.
     */
    void getCommentsByContentId(Context context, String contentType, String id, int page, Response.Listener<CommentListResponse> onResponse, GenericResponseErrorListener onErrorResponse);

    /**
     * Answers with a CommentResponse whose id is the server id of the added comment; removeComment
     * answers with the same type.
     */
    void addComment(Context context, Comment comment, Response.Listener<CommentResponse> onResponse, GenericResponseErrorListener onErrorResponse);

    void removeComment(Context context, Comment comment, Response.Listener<CommentResponse> onResponse, GenericResponseErrorListener onErrorResponse);
}
