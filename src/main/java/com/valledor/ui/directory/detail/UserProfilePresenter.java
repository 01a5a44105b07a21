/*
 * Loads one user's profile for the profile view. getById wraps the id in a one-element list and
 * sends it to the bulk users service, using the view's activity as context. When the response
 * arrives, the first returned user is handed back to the view through showItemDetail. Failures are
 * only logged, and the view is not told about them.
 */
package com.valledor.ui.directory.detail;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratevik.rrhh.chat.services.UsersBulkServiceImpl;
import com.dratevik.rrhh.chat.services.responses.IUsersBulkResponse;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

import java.util.ArrayList;
import java.util.List;

public class UserProfilePresenter implements IUserProfilePresenter {
    private static final String TAG = "UserProfilePresenter";
    private IUserProfileView userProfileView;

    public UserProfilePresenter(IUserProfileView userProfileView) {
        this.userProfileView = userProfileView;
    }

    @Override
    public void getById(String id) {
        List<Integer> usersIds = new ArrayList<>();
        // The id must be a decimal integer string; anything else makes Integer.valueOf throw
        // NumberFormatException before any request is made.
        usersIds.add(Integer.valueOf(id));
        if(usersIds.size() > 0) {
            UsersBulkServiceImpl usersBulkService = new UsersBulkServiceImpl();
            usersBulkService.getUserByID(this.userProfileView.getActivityContext(),(ArrayList<Integer>)usersIds,this.onUsersBulkResponse(),this.onUsersBulkError());
        }
    }

    private Response.Listener<IUsersBulkResponse> onUsersBulkResponse() {
        return new Response.Listener<IUsersBulkResponse>() {
            @Override
            public void onResponse(IUsersBulkResponse response) {
                // A null or empty content list leaves the view unchanged and only logs. If several
                // users come back, only the first is shown.
                if (response.getContent() != null && response.getContent().size() > 0) {
                    List<User> users = response.getContent();
                    userProfileView.showItemDetail(users.get(0));
                }else{
                    Log.d(TAG,"Error onUsersBulkResponse");
                }
            }
        };
    }

    private GenericResponseErrorListener onUsersBulkError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                // Any exception raised while logging the error's message is caught, and its own
                // message is logged instead, so the error callback does not pass it on.
                try{
                    Log.d(TAG, error.getMessage());
                }catch (Exception e){
                    Log.d(TAG, e.getMessage());
                }
            }
        };
    }
}
