/*
 * Backs the post screen's image carousel and sending. It keeps the preview list the view hands
 * over, answers the adapter's count and item queries from it, and removes tapped items. Sending
 * goes through WallServiceImpl; on success the stored user's wall count is raised by one before
 * the view is told, and on error the view is told only.
 */
package oto.wall.ui.post;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratevik.rrhh.uicore.data.models.Post;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.managers.UserManager;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

import java.util.ArrayList;
import java.util.List;

import oto.wall.data.models.ImageViewPreview;
import oto.wall.services.WallServiceImpl;
import oto.wall.services.responses.WallSendPostResponse;

public class PostPresenter implements IPostPresenter {

    private static final String TAG = PostPresenter.class.getSimpleName();

    private IPostView postView;
    private List<ImageViewPreview> imageViewList = new ArrayList<>();

    public PostPresenter(IPostView postView) {
        this.postView = postView;
    }

    @Override
    public void onClickItem(ImageViewPreview item) {
        // Because setContent stores the view's list by reference, this removal also shrinks the
        // fragment's preview list.
        imageViewList.remove(item);
        postView.refreshRecyclerView();
    }

    @Override
    public User getUser() {
        // A new UserManager is created on each call, so the user is read fresh every time.
        UserManager userManager = new UserManager();
        return userManager.getUser();
    }

    @Override
    public void sendPost(Post post) {
        WallServiceImpl postService = new WallServiceImpl();
        postService.sendPost(this.postView.getActivityContext(),post, onPostResponse(),onPostError());
    }

    @Override
    public void setContent(List<ImageViewPreview> imageViewPreviewList) {
        // Stores the caller's list itself, not a copy, then asks the view to redraw.
        imageViewList = imageViewPreviewList;
        postView.refreshRecyclerView();
    }

    @Override
    public List<ImageViewPreview> getImageViewSelected() {
        return imageViewList;
    }

    private Response.Listener<WallSendPostResponse> onPostResponse() {

        return new Response.Listener<WallSendPostResponse>() {
            @Override
            public void onResponse(WallSendPostResponse response) {
                Log.d(TAG, "onResponse: onPostResponse");

                setCountPost();

                postView.onSendPostComplete();
            }
        };
    }

    private void setCountPost() {
        User user = new UserManager().getUser();
        // Reads the stored user, increments its wall post count and writes it back, so counters
        // elsewhere reflect the new post.
        user.getCountData().setWall(user.getCountData().getWall()+1);
        new UserManager().setUser(user);
    }

    private GenericResponseErrorListener onPostError() {

        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {

                Log.d(TAG, "error: ");
                postView.onErrorSendPost();

            }
        };
    }

    @Override
    public int getContentItemCount() {
        return imageViewList.size();
    }

    @Override
    public int getContentViewItemType(int position) {
        // Every item uses the same view type, 0.
        return 0;
    }

    @Override
    public int getContentPosition(int position) {
        return position;
    }

    @Override
    public ImageViewPreview getContent(int position) {
        // Positions map one to one, so this throws IndexOutOfBoundsException past the list's end.
        return imageViewList.get(getContentPosition(position));
    }

    @Override
    public IRecycleViewBaseView getIView() {
        return null;
    }
}
