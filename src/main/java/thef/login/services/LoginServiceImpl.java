/*
 * Sends the login and password HTTP calls as Volley POST requests built with GsonRequest. Each
 * method builds a request to a path under Constants.SERVER_URL, serializing the given request
 * object and naming a response class to parse into. It then adds the request to the app-wide queue
 * from RequestQueueSingleton. Results come back asynchronously through the onResponse or
 * onErrorResponse listener passed in by the caller. changePass is the only call that also sends
 * the session token as a header, so it needs an active session.
 */
package thef.login.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.dratevik.rrhh.uicore.managers.SessionManager;
import com.dratevik.rrhh.uicore.services.user.responses.PersonalInfoResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.services.utils.GsonRequest;
import com.dratevik.rrhh.uicore.services.utils.RequestQueueSingleton;
import com.dratevik.rrhh.uicore.ui.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import thef.login.services.request.ChangePassRequest;
import thef.login.services.request.LoginRequest;
import thef.login.services.request.ResetPassRequest;
import thef.login.services.request.SetPassRequest;
import thef.login.services.response.LoginResponse;
import thef.login.services.response.ResetPassResponse;
import thef.login.services.response.SetPassResponse;

public class LoginServiceImpl implements ILoginServices {

    @Override
    public void login(Context context, LoginRequest requestObj, Response.Listener<LoginResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
        // A null request object is dropped without sending anything or calling either listener, so
        // the caller never receives a result.
        if (requestObj != null) {

            // All calls share one RequestQueue obtained through the given context rather than
            // creating a queue per request.
            RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

            GsonRequest<LoginResponse> request = new GsonRequest<LoginResponse>(
                    Request.Method.POST,
                    Constants.SERVER_URL + "/users/login",
                    LoginResponse.class,
                    requestObj,
                    onResponse, onErrorResponse
            );

            // Adding to the queue only schedules the request; this method returns before the
            // server answers.
            queue.add(request);
        }

    }

    @Override
    public void resetPass(Context context, ResetPassRequest requestObj, Response.Listener<ResetPassResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
        if (requestObj != null) {

            RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

            GsonRequest<ResetPassResponse> request = new GsonRequest<ResetPassResponse>(
                    Request.Method.POST,
                    Constants.SERVER_URL + "/users/password/reset",
                    ResetPassResponse.class,
                    requestObj,
                    onResponse, onErrorResponse
            );

            queue.add(request);
        }

    }

    @Override
    public void setPass(Context context, SetPassRequest requestObj, Response.Listener<SetPassResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
        if (requestObj != null) {

            RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

            GsonRequest<SetPassResponse> request = new GsonRequest<SetPassResponse>(
                    Request.Method.POST,
                    Constants.SERVER_URL + "/users/password/set",
                    SetPassResponse.class,
                    requestObj,
                    onResponse, onErrorResponse
            );

            queue.add(request);
        }
    }

    @Override
    public void changePass(Context context, ChangePassRequest requestObj, Response.Listener<PersonalInfoResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
        // Unlike the other calls, this one is authenticated and parses its reply as
        // PersonalInfoResponse, not as a password-specific response type.
        if (requestObj != null) {

            //Header -- paramsHeader
            Map<String, String> paramsHeader = new HashMap<String, String>();
            SessionManager sessionManager = new SessionManager();
            // The token is read from the current session when the request is built. getSession()
            // must return a session here, since its token is read directly.
            paramsHeader.put("token", sessionManager.getSession().getToken());

            RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

            // This overload takes the extra header map, so the token travels as a "token" header
            // alongside the JSON body.
            GsonRequest<PersonalInfoResponse> request = new GsonRequest<PersonalInfoResponse>(
                    Request.Method.POST,
                    Constants.SERVER_URL + "/users/password/change",
                    PersonalInfoResponse.class,
                    requestObj,
                    onResponse, onErrorResponse, paramsHeader
            );

            queue.add(request);
        }
    }


}
