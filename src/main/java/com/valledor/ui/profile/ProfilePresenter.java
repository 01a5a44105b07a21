/*
 * Connects the profile view to the stored user and to the user web service. Reads and writes of
 * the stored user go through a new UserManager each time. Each network call builds a new
 * UserServiceImpl and passes the view's activity context plus a success and an error listener from
 * the private factory methods. Points and photo results are reported back through IProfileView,
 * while notification-flag updates are only logged.
 */
package com.valledor.ui.profile;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valledor.managers.UserManager;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.services.user.UserServiceImpl;
import com.dratevik.rrhh.uicore.services.user.responses.PersonalInfoResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

/**
 * @namespace com.valledor.ui.profile
 */

public class ProfilePresenter implements  IProfilePresenter{
    private IProfileView iProfileView;
    private static final String TAG = "ProfilePresenter";

    public ProfilePresenter(IProfileView iProfileView) {
        this.iProfileView = iProfileView;
    }

    @Override
    public User getUser() {
        UserManager userManager = new UserManager();
        return  userManager.getUser();
    }

    @Override
    public void setUser(User user) {
        UserManager userManager = new UserManager();
        userManager.setUser(user);
    }

    @Override
    public void sendPhoto(String img) {
        UserServiceImpl userService = new UserServiceImpl();
        userService.sendPhotoProfile(iProfileView.getActivityContext(), img,  onPhotoResponse(), onPhotoError());
    }

    @Override
    public void updatePush(String push) {
        UserServiceImpl userService = new UserServiceImpl();
        userService.updateUser(iProfileView.getActivityContext(),push,onUpdatePushResponse(), onUpdatePushError());
    }

    @Override
    public void updatePoints() {
        UserServiceImpl userService = new UserServiceImpl();
        userService.getUserUpdate(iProfileView.getActivityContext(),onUpdatePointsSuccess(), onUpdatePointsError());
    }

    /**
     * Calls the view only when the response reports success; a failed result produces no callback,
     * so the points label keeps its previous state.
     */
    private Response.Listener<PersonalInfoResponse> onUpdatePointsSuccess(){
        return new Response.Listener<PersonalInfoResponse>(){
        @Override
        public void onResponse(PersonalInfoResponse response) {
            if(response.isResult())
            iProfileView.onUpdatePointsSuccess(response.getUser().getPoints());
        }
    };

    }

    private GenericResponseErrorListener onUpdatePointsError(){
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                iProfileView.onUpdatePointsError();
            }
        };
    }

    /**
     * The push update reply is only logged; the switch already shows the new state, and the stored
     * user was updated before the request was sent.
     */
    private Response.Listener<PersonalInfoResponse> onUpdatePushResponse(){
        return new Response.Listener<PersonalInfoResponse>(){
            @Override
            public void onResponse(PersonalInfoResponse response) {
                Log.d(TAG, "PersonalInfoResponse: ");
            }
        };

    }

    private GenericResponseErrorListener onUpdatePushError(){
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                Log.d(TAG, "onUpdatePushError: " + error.getMessage());
            }
        };
    }


    /**
     * Success needs both a true result and a returned user. The returned user replaces the stored
     * one before onSavePhoto, so the view's initUI reads the updated avatar.
     */
    private Response.Listener<PersonalInfoResponse> onPhotoResponse(){
        return new Response.Listener<PersonalInfoResponse>(){
            @Override
            public void onResponse(PersonalInfoResponse response) {
                if (!response.isResult() || response.getUser() == null) {
                    iProfileView.onErrorPhoto();
                    return;
                }
                UserManager userManager = new UserManager();
                userManager.setUser(response.getUser());
                iProfileView.onSavePhoto();

            }
        };
    }

    /**
     * A network error ends the same way as a rejected reply, so the view hides its progress bar in
     * both cases.
     */
    private GenericResponseErrorListener onPhotoError(){
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                iProfileView.onErrorPhoto();
            }
        };

    }
}
