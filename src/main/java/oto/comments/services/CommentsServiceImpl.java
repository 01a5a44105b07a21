/*
 * Sends the comment REST calls for one piece of content through Volley: listing, posting and
 * deleting. Each method puts the session token in a "token" header and builds a URL from
 * Constants.SERVER_URL plus "/content/<type>/<id>/comments", where the type is looked up in
 * Constants.MAP_SOCIAL_TYPE. It then queues a GsonRequest on the shared RequestQueueSingleton
 * queue. Gson parses the reply into CommentListResponse or CommentResponse for the caller's
 * listeners, so each method returns at once and its result arrives later.
 */
package oto.comments.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.dratevik.rrhh.uicore.data.models.Comment;
import com.dratevik.rrhh.uicore.managers.SessionManager;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.services.utils.GsonRequest;
import com.dratevik.rrhh.uicore.services.utils.RequestQueueSingleton;
import com.dratevik.rrhh.uicore.ui.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import oto.comments.services.Response.CommentListResponse;
import oto.comments.services.Response.CommentResponse;

public class CommentsServiceImpl implements ICommentsService{

    @Override
    public void getCommentsByContentId(Context context, String contentType, String id, int page, Response.Listener<CommentListResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
        // The header map is rebuilt on every call, so each request carries the token of the
        // session current at call time.
        Map<String, String> paramsHeader = new HashMap<>();
        SessionManager sessionManager = new SessionManager();
        paramsHeader.put("token", sessionManager.getSession().getToken());
        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

        // GET with no body; for content id "42" the path is "/content/<mapped type>/42/comments".
        GsonRequest<CommentListResponse> gsObjRequest = new GsonRequest<>(
                Request.Method.GET,
                Constants.SERVER_URL + String.format("/content/%s/%s/comments", Constants.MAP_SOCIAL_TYPE.get(contentType), id),
                CommentListResponse.class,
                onResponse,
                onErrorResponse, paramsHeader);
        queue.add(gsObjRequest);
    }

    @Override
    public void addComment(Context context, Comment comment, Response.Listener<CommentResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
        // A null comment sends no request and calls neither listener, so the caller gets no
        // callback at all.
        if (comment != null){
            Map<String, String> paramsHeader = new HashMap<>();
            SessionManager sessionManager = new SessionManager();
            paramsHeader.put("token", sessionManager.getSession().getToken());
            // The POST body holds only the content id and message; the comment's author and date
            // are not sent.
            CommentRequest commentRequest =
                    new CommentRequest(comment.getContentId(), comment.getMessage());

            RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

            GsonRequest<CommentResponse> gObjRequest = new GsonRequest<>(
                    Request.Method.POST,
                    Constants.SERVER_URL +
                            String.format("/content/%s/%s/comments",
                                    Constants.MAP_SOCIAL_TYPE.get(comment.getContentType()), comment.getContentId()),
                    CommentResponse.class,
                    commentRequest,
                    onResponse,
                    onErrorResponse, paramsHeader);
            queue.add(gObjRequest);
        }

    }

    @Override
    public void removeComment(Context context, Comment comment, Response.Listener<CommentResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
        // As in addComment, a null comment means no request and no callback.
        if (comment != null){
            Map<String, String> paramsHeader = new HashMap<>();
            SessionManager sessionManager = new SessionManager();
            paramsHeader.put("token", sessionManager.getSession().getToken());

            CommentRequest commentRequest =
                    new CommentRequest(comment.getContentId(), comment.getMessage());

            RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

            // DELETE targets a single comment by appending its id, e.g. ".../42/comments/7" for
            // content 42 and comment 7, and still sends content id and message as the body. The
            // comment's content type and id must already be set, which
            // CommentsPresenter.removeComment does first.
            GsonRequest<CommentResponse> gObjRequest = new GsonRequest<>(
                    Request.Method.DELETE,
                    Constants.SERVER_URL +
                            String.format("/content/%s/%s/comments/%s",
                                    Constants.MAP_SOCIAL_TYPE.get(comment.getContentType()),
                                    comment.getContentId(),
                                    comment.getId()),
                    CommentResponse.class,
                    commentRequest,
                    onResponse,
                    onErrorResponse, paramsHeader);
            queue.add(gObjRequest);
        }

    }
}
