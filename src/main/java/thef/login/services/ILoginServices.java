/*
 * Network contract for account access: log in, ask for a password-reset code, set a new password
 * with that code, and change the password of a signed-in user. Each call takes a Context and a
 * request body, returns nothing, and answers only through its typed Volley listener or a
 * GenericResponseErrorListener. A password change replies with the user's PersonalInfoResponse
 * instead of a reply type of its own.
 */
package thef.login.services;

import android.content.Context;

import com.android.volley.Response;
import com.dratevik.rrhh.uicore.services.user.responses.PersonalInfoResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

import thef.login.services.request.ChangePassRequest;
import thef.login.services.request.LoginRequest;
import thef.login.services.request.ResetPassRequest;
import thef.login.services.request.SetPassRequest;
import thef.login.services.response.LoginResponse;
import thef.login.services.response.ResetPassResponse;
import thef.login.services.response.SetPassResponse;

public interface ILoginServices {
    void login(Context context, LoginRequest requestObj, Response.Listener<LoginResponse> onResponse, GenericResponseErrorListener onErrorResponse);

    void resetPass(Context context, ResetPassRequest requestObj, Response.Listener<ResetPassResponse> onResponse, GenericResponseErrorListener onErrorResponse);

    void setPass(Context context, SetPassRequest requestObj, Response.Listener<SetPassResponse> onResponse, GenericResponseErrorListener onErrorResponse);

    void changePass(Context context, ChangePassRequest requestObj, Response.Listener<PersonalInfoResponse> onResponse, GenericResponseErrorListener onErrorResponse);
}
