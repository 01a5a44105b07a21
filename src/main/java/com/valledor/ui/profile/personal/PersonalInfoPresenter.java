/*
 * Connects the personal-info view to the stored user and to the user update service. getUser reads
 * the current user through UserManager. sendPersonalInfo turns the fragment's partly filled User
 * into a JSON body and posts it. A success stores the user the server returns and calls
 * onSaveSuccessful, and any error calls onSaveError.
 */
package com.valledor.ui.profile.personal;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valledor.managers.UserManager;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.services.user.UserServiceImpl;
import com.dratevik.rrhh.uicore.services.user.responses.PersonalInfoResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;
import com.google.gson.JsonObject;

public class PersonalInfoPresenter implements IPersonalinfoPresenter{

    IPersonalInfoView personalInfoView;

    public PersonalInfoPresenter(IPersonalInfoView personalInfoView) {
        this.personalInfoView = personalInfoView;
    }

    /**
     * Builds a new UserManager on each call, so each caller gets whatever user is stored at that
     * moment.
     */
    @Override
    public User getUser() {
        UserManager userManager = new UserManager();
        return userManager.getUser();
    }

    @Override
    public void sendPersonalInfo(User user) {
        UserServiceImpl userService = new UserServiceImpl();
        // The fragment sets only the changed fields: those it leaves unset are null texts, which Gson
        // leaves out, and 0 numbers, which are not sent.
        JsonObject all = UIUtils.objectToJSONObject(user), changed = new JsonObject();
        // Only these ten keys are copied, so any other property of User never reaches the request
        // body. For example, with only the address and marital status 2 set, the body is
        // {"address":"…","maritalStatus":2}.
        for (String field : new String[]{"cellphone", "telephone", "address", "document", "documentExpirationDate", "contact",
                "phonecontact", "maritalStatus", "credencial", "healthDocumentExpirationDate"})
            if (all.has(field) && !(all.get(field).getAsJsonPrimitive().isNumber() && all.get(field).getAsInt() == 0))
                changed.add(field, all.get(field));
        userService.updateUser(personalInfoView.getActivityContext(), changed.toString(), onPersonalInfoResponse(), onPersonalInfoError());
    }

    /**
     * Saving the returned user makes later getUser calls, and so the next form load, show the
     * server's values.
     */
    private Response.Listener<PersonalInfoResponse> onPersonalInfoResponse(){
        return new Response.Listener<PersonalInfoResponse>() {
            @Override
            public void onResponse(PersonalInfoResponse response) {
                UserManager userManager = new UserManager();
                userManager.setUser(response.getUser());
                personalInfoView.onSaveSuccessful();
            }
        };
    }

    /**
     * The error details are not passed on; the view only learns that the save failed.
     */
    private GenericResponseErrorListener onPersonalInfoError(){
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                personalInfoView.onSaveError();
            }
        };
    }


}
