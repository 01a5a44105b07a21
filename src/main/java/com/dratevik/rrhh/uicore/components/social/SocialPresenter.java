/*
 * Sends a like toggle for one item and turns the answer into view callbacks. A response with a
 * true result is kept for getContent, moves the stored user's like counter by one and then calls
 * onActionLikeSuccess. A false result or a Volley error calls onActionLikeError instead.
 */
package com.dratevik.rrhh.uicore.components.social;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.managers.UserManager;
import com.dratevik.rrhh.uicore.services.social.SocialServiceImpl;
import com.dratevik.rrhh.uicore.services.social.responses.SocialLikeResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

public class SocialPresenter implements ISocialPresenter {
    private static final String TAG = SocialPresenter.class.getSimpleName();

    private ISocialView socialView;
    private SocialLikeResponse socialLikeResponse;

    public SocialPresenter(ISocialView socialView) {
        this.socialView = socialView;
    }

    @Override
    public void actionLike(String contentType, String id) {
        SocialServiceImpl ssi = new SocialServiceImpl();
        ssi.actionLike(socialView.getActivityContext(), contentType, id, onActionLikeSuccess(), onSendError());
    }

    @Override
    public SocialLikeResponse getContent() {
        // Last successful response, null until one arrives; a failure leaves the previous one in
        // place.
        return socialLikeResponse;
    }

    private Response.Listener<SocialLikeResponse> onActionLikeSuccess() {
        return new Response.Listener<SocialLikeResponse>() {
            @Override
            public void onResponse(SocialLikeResponse response) {
                Log.d(TAG, "onResponse: " + response.toString());
                if(response.isResult()) {
                    // Stored before the view is told, because the view reads the like state back
                    // through getContent.
                    socialLikeResponse = response;
                    setCountLike(socialLikeResponse.isUserLike() ? 1 : -1);
                    socialView.onActionLikeSuccess();
                }
                else {
                    socialView.onActionLikeError();
                }
            }
        };
    }

    /**
     * Read-modify-write of the locally stored user: with a like counter of 10, an unlike answer
     * (-1) saves 9.
     */
    private void setCountLike(int countLike) {
        User user = new UserManager().getUser();
        user.getCountData().setLike(user.getCountData().getLike() + countLike);
        new UserManager().setUser(user);
    }

    /**
     * Network failures reach the view the same way as a false result.
     */
    private GenericResponseErrorListener onSendError(){
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                Log.d(TAG, "error: " + error.getMessage());
                socialView.onActionLikeError();
            }
        };
    }
}
