/*
 * Sits between the detail view and WallServiceImpl: it starts the fetch and delete requests, turns
 * their responses into view callbacks, and keeps the last loaded post for the view to read. A
 * response counts as success only when its result flag is true. A successful delete also lowers
 * the wall count stored for the current user by one.
 */
package oto.wall.ui.detail;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratevik.rrhh.uicore.data.models.Post;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.managers.UserManager;
import com.dratevik.rrhh.uicore.services.common.responses.IContentItemResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.common.presenters.DetailPresenter;

import oto.wall.services.WallServiceImpl;
import oto.wall.services.responses.WallDetailResponse;

public class WallDetailPresenter extends DetailPresenter implements IWallDetailPresenter {

    private static final String TAG = WallDetailPresenter.class.getSimpleName();

    private IWallDetailView postDetailView;
    /**
     * Null until a detail response succeeds. getContent returns it, and the view's onSendSuccess
     * relies on that.
     */
    private Post post;

    public WallDetailPresenter(IWallDetailView iWallDetailView) {
        this.postDetailView = iWallDetailView;
    }

    @Override
    public void getPostData(Post post) {
        WallServiceImpl service = new WallServiceImpl();
        // Refetches by the id of the given post, so id 42 becomes "42"; the post passed in is not
        // kept here.
        service.getPostDetail(postDetailView.getActivityContext(), String.valueOf(post.getId()), onSendSuccess(), onSendError());
    }

    @Override
    public Post getContent() {
        return post;
    }

    @Override
    public void getById(String id) {
        WallServiceImpl service = new WallServiceImpl();
        service.getPostDetail(postDetailView.getActivityContext(), id, onSendSuccess(), onSendError());
    }

    @Override
    public void removePost(String id) {
        WallServiceImpl service = new WallServiceImpl();
        service.removePost(postDetailView.getActivityContext(), id, onRemoveSuccess(), onRemoveError());
    }

    private Response.Listener<WallDetailResponse> onRemoveSuccess() {
        return new Response.Listener<WallDetailResponse>() {
            @Override
            public void onResponse(WallDetailResponse response) {
                Log.d(TAG, "onResponse: "+response.toString());
                // A response with result false is handled like a network error. On success the
                // view is told first, and the stored count is updated afterwards.
                if (response.getResult()) {
                    postDetailView.onRemoveSuccess();
                    setCountPost(-1);
                }
                else postDetailView.onRemoveError();
            }
        };
    }

    /**
     * Read-modify-write of the stored user: a wall count of 5 with -1 becomes 4, which is saved
     * back through UserManager.
     */
    private void setCountPost(int countPost) {
        User user = new UserManager().getUser();
        user.getCountData().setWall(user.getCountData().getWall() + countPost);
        new UserManager().setUser(user);
    }

    private GenericResponseErrorListener onRemoveError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                postDetailView.onRemoveError();
            }
        };
    }

    private Response.Listener<IContentItemResponse> onSendSuccess() {
        return new Response.Listener<IContentItemResponse>() {
            @Override
            public void onResponse(IContentItemResponse response) {
                Log.d(TAG, "onResponse: "+response.toString());
                if (response.getResult()){
                    // The content is cast to Post before the view is told, so getContent already
                    // returns it inside onSendSuccess.
                    post = (Post) response.getContent();
                    postDetailView.onSendSuccess();
                } else postDetailView.onSendError();
            }
        };
    }

    private GenericResponseErrorListener onSendError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                Log.d(TAG, "error: "+error.getMessage());
                postDetailView.onSendError();
            }
        };
    }

}
