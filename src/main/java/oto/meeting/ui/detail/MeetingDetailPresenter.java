/*
 * Loads one meeting post from the service and keeps it for the view, and asks the service to
 * delete a post. Both getPostData and getById call MeetingServiceImpl.getPostDetail with the same
 * success and error listeners. A successful result with a true flag caches the post that
 * getContent returns and then notifies the view. A successful removal also lowers the stored
 * user's wall count by one. The cached post stays null until a detail request succeeds, so
 * getContent should be read only after onSendSuccess.
 */
package oto.meeting.ui.detail;

import android.support.annotation.NonNull;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.managers.UserManager;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.common.presenters.DetailPresenter;

import oto.meeting.data.models.PostMeeting;
import oto.meeting.services.MeetingServiceImpl;
import oto.meeting.services.responses.MeetingDetailResponse;

public class MeetingDetailPresenter extends DetailPresenter implements IMeetingDetailPresenter {

    private static final String TAG = MeetingDetailPresenter.class.getSimpleName();
    /**
     * Written only by the detail success listener; null until a request succeeds with a true
     * result.
     */
    private PostMeeting post;
    private IMeetingDetailView postDetailView;

    public MeetingDetailPresenter(IMeetingDetailView iMeetingDetailView) {
        this.postDetailView = iMeetingDetailView;
    }

    @Override
    public void getPostData(PostMeeting post) {
        MeetingServiceImpl meetingService = new MeetingServiceImpl();
        // Only the argument's id is sent; the loaded post, not this argument, becomes the cached
        // post on success.
        meetingService.getPostDetail(postDetailView.getActivityContext(), String.valueOf(post.getId()), onDetailSuccess(), onDetailError());
    }

    @Override
    public PostMeeting getContent() {
        return this.post;
    }

    @Override
    public void getById(String id) {
        MeetingServiceImpl meetingService = new MeetingServiceImpl();
        meetingService.getPostDetail(postDetailView.getActivityContext(), id, onDetailSuccess(), onDetailError());
    }

    @Override
    public void removePost(String id) {
        MeetingServiceImpl meetingService = new MeetingServiceImpl();
        meetingService.removePost(postDetailView.getActivityContext(), id, onRemoveSuccess(), onRemoveError());
    }

    @NonNull
    private Response.Listener<MeetingDetailResponse> onRemoveSuccess() {
        return new Response.Listener<MeetingDetailResponse>() {
            @Override
            public void onResponse(MeetingDetailResponse response) {
                Log.d(TAG, "onResponse: " + response.toString());
                // The outcome comes from the response's result flag, so a request that reached the
                // server but returned false still goes to onRemoveError.
                if (response.getResult()) {
                    postDetailView.onRemoveSuccess();
                    // The view is told first, then the stored counter is lowered by one, e.g. a
                    // wall count of 5 becomes 4.
                    setCountPost(-1);
                } else {
                    postDetailView.onRemoveError();
                }
            }
        };
    }

    /**
     * Reads the stored user, adds the delta to its wall count and writes the user back; with -1, a
     * count of 3 becomes 2. The read and the write use two separate UserManager instances.
     */
    private void setCountPost(int countPost) {
        User user = new UserManager().getUser();
        user.getCountData().setWall(user.getCountData().getWall() + countPost);
        new UserManager().setUser(user);
    }

    @NonNull
    private GenericResponseErrorListener onRemoveError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                postDetailView.onRemoveError();
            }
        };
    }

    private GenericResponseErrorListener onDetailError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                Log.d(TAG, "error: " + error.getMessage());
                postDetailView.onSendError();
            }
        };
    }

    private Response.Listener<MeetingDetailResponse> onDetailSuccess() {
        return new Response.Listener<MeetingDetailResponse>() {
            @Override
            public void onResponse(MeetingDetailResponse response) {
                Log.d(TAG, "onDetailSuccess: " + new Gson().toJson(response));
                // A false result leaves any previously cached post in place and reports an error
                // to the view.
                if (response.getResult()) {
                    post = response.getContent();
                    postDetailView.onSendSuccess();
                } else {
                    postDetailView.onSendError();
                }
            }
        };
    }
}
