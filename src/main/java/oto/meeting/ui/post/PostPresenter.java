/*
 * Holds the list of picture previews and runs the network calls for PostFragment, reporting back
 * through its IPostView callbacks. The same list is the data source of the fragment's preview
 * adapter (count and item by position) and the set of images the fragment encodes on send. Sending
 * and fetching each create a MeetingServiceImpl and give it Volley listeners that call the view on
 * success or error. A fetch whose result flag is false is also reported as an error.
 */
package oto.meeting.ui.post;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.managers.UserManager;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

import java.util.ArrayList;
import java.util.List;

import oto.wall.data.models.ImageViewPreview;
import oto.meeting.data.models.PostMeeting;
import oto.meeting.services.MeetingServiceImpl;
import oto.meeting.services.responses.MeetingDetailResponse;
import oto.meeting.services.responses.MeetingSendPostResponse;

public class PostPresenter implements IPostPresenter {
    private static final String TAG = PostPresenter.class.getSimpleName();
    private IPostView postView;
    /**
     * Replaced by reference in setContent and read live by the adapter and by sendPost in the
     * fragment.
     */
    private List<ImageViewPreview> imageViewList = new ArrayList<ImageViewPreview>();

    public PostPresenter(IPostView postView) {
        this.postView = postView;
    }


    @Override
    public void onClickItem(ImageViewPreview item) {
        imageViewList.remove(item);
        postView.refreshRecyclerView();
    }

    @Override
    public User getUser() {
        // A new UserManager is created on each call, so callers always get what it currently
        // returns.
        UserManager userManager = new UserManager();
        return userManager.getUser();
    }

    @Override
    public void sendPost(PostMeeting post) {
        MeetingServiceImpl postService = new MeetingServiceImpl();
        // The listeners are created per call; success and error end in onSendPostComplete and
        // onErrorSendPost.
        postService.sendPost(this.postView.getActivityContext(), post, onPostResponse(), onPostError());
    }

    @Override
    public void setContent(List<ImageViewPreview> imageViewPreviewList) {
        // Keeps the caller's list itself rather than a copy.
        imageViewList = imageViewPreviewList;
        postView.refreshRecyclerView();
    }

    @Override
    public IRecycleViewBaseView getIView() {
        // Returns null; nothing here uses a recycler base view.
        return null;
    }

    @Override
    public List<ImageViewPreview> getImageViewSelected() {
        return imageViewList;
    }

    @Override
    public void getById(int id) {
        MeetingServiceImpl meetingService = new MeetingServiceImpl();
        meetingService.getPostDetail(postView.getActivityContext(), String.valueOf(id), onDetailSuccess(), onDetailError());
    }

    private Response.Listener<MeetingSendPostResponse> onPostResponse() {
        return new Response.Listener<MeetingSendPostResponse>() {
            @Override
            public void onResponse(MeetingSendPostResponse response) {
                Log.d(TAG, "onResponse: onPostResponse");
                setCountPost();
                postView.onSendPostComplete();
            }
        };
    }

    private void setCountPost() {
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
    public int getContentViewItemType(int position) {
        // Every preview uses the same view type, 0.
        return 0;
    }

    @Override
    public int getContentPosition(int position) {
        // Adapter positions map one-to-one onto list indexes.
        return position;
    }

    @Override
    public int getContentItemCount() {
        return imageViewList.size();
    }

    @Override
    public ImageViewPreview getContent(int position) {
        // A position outside the list makes List.get throw IndexOutOfBoundsException.
        return imageViewList.get(getContentPosition(position));
    }

    private GenericResponseErrorListener onDetailError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                Log.d(TAG, "error: " + error.getMessage());
                postView.onMeetingError();
            }
        };
    }

    private Response.Listener<MeetingDetailResponse> onDetailSuccess() {
        return new Response.Listener<MeetingDetailResponse>() {
            @Override
            public void onResponse(MeetingDetailResponse response) {
                Log.d(TAG, "onDetailSuccess: " + new Gson().toJson(response));
                // Only a true result flag hands the content to the view; otherwise the view gets
                // the same error callback as a network failure.
                if (response.getResult()) {
                    postView.onMeetingSuccess(response.getContent());
                } else {
                    postView.onMeetingError();
                }
            }
        };
    }
}
