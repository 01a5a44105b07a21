/*
 * Sends user calls to the server by building a GsonRequest for each one and adding it to the
 * shared queue from RequestQueueSingleton. Replies come back later through the given onResponse or
 * onErrorResponse listener. Every call except login reads the current token from a new
 * SessionManager and sends it in a "token" header. These calls dereference getSession() directly,
 * so a session must already be stored. Updates go out as POST with an X-HTTP-Method-Override
 * header of PATCH rather than as a real PATCH.
 */
package com.dratevik.rrhh.uicore.services.user;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.dratevik.rrhh.uicore.data.models.Points;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.managers.SessionManager;
import com.dratevik.rrhh.uicore.services.user.requests.AuthenticateServerRequest;
import com.dratevik.rrhh.uicore.services.user.requests.FeedBackRequest;
import com.dratevik.rrhh.uicore.services.user.responses.AuthenticateServerResponse;
import com.dratevik.rrhh.uicore.services.user.responses.FeedBackResponse;
import com.dratevik.rrhh.uicore.services.user.responses.PersonalInfoResponse;
import com.dratevik.rrhh.uicore.services.user.responses.PointsResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.services.utils.GsonRequest;
import com.dratevik.rrhh.uicore.services.utils.RequestQueueSingleton;
import com.dratevik.rrhh.uicore.ui.utils.Constants;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class UserServiceImpl implements IUserService {

    private static final String TAG = "UserServiceImpl";

    /**
     * Login is the only call sent without a token header. A null requestObj queues nothing, so
     * neither listener is ever called.
     */
    @Override
    public void authenticateServer(Context context, AuthenticateServerRequest requestObj, Response.Listener<AuthenticateServerResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
        if (requestObj != null) {
            RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();
            GsonRequest<AuthenticateServerResponse> request = new GsonRequest<AuthenticateServerResponse>(Request.Method.POST,
                    Constants.SERVER_URL + "/users/login",
                    AuthenticateServerResponse.class, requestObj, onResponse, onErrorResponse);
            queue.add(request);
        }
    }

    /**
     * Has no null check: requestString is passed straight through as the body, and the token is
     * read even before the request is built.
     */
    @Override
    public void updateUser(Context context, String requestString, Response.Listener<PersonalInfoResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
        //Creo instancia de HashMap para enviar los parametros a travez del header
        Map<String, String> paramsHeader = new HashMap<>();
        SessionManager sessionManager = new SessionManager();

        //Obtengo el token de la sesion del usuario para la autorizacion
        paramsHeader.put("token", sessionManager.getSession().getToken());
        // The server is asked to treat this POST as a PATCH, so only the fields present in
        // requestString are meant to change.
        paramsHeader.put("X-HTTP-Method-Override", "PATCH");

        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();
        GsonRequest<PersonalInfoResponse> request = new GsonRequest<PersonalInfoResponse>(Request.Method.POST,
                Constants.SERVER_URL + "/users/",
                PersonalInfoResponse.class, requestString, onResponse, onErrorResponse, paramsHeader);

        queue.add(request);
    }

    /**
     * Posts the Points object as the body with the session token; a null object returns without
     * queuing or calling back.
     */
    @Override
    public void sendPoints(Context context, Points requestObj, Response.Listener<PointsResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
        if (requestObj != null){
            Map<String, String> paramsHeader = new HashMap<>();
            SessionManager sessionManager = new SessionManager();

            paramsHeader.put("token", sessionManager.getSession().getToken());

            RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();
            GsonRequest<PointsResponse> request = new GsonRequest<PointsResponse>(Request.Method.POST,
                    Constants.SERVER_URL + "/users/points",
                    PointsResponse.class, requestObj, onResponse, onErrorResponse, paramsHeader);

            queue.add(request);
        }
    }

    /**
     * Same pattern as sendPoints but for feedback: a null requestObj sends nothing and neither
     * listener fires.
     */
    @Override
    public void sendFeedBack(Context context, FeedBackRequest requestObj, Response.Listener<FeedBackResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
        if (requestObj != null){
            Map<String, String> paramsHeader = new HashMap<>();
            SessionManager sessionManager = new SessionManager();

            paramsHeader.put("token", sessionManager.getSession().getToken());

            RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();
            GsonRequest<FeedBackResponse> request = new GsonRequest<FeedBackResponse>(Request.Method.POST,
                    Constants.SERVER_URL + "/users/feedback",
                    FeedBackResponse.class, requestObj, onResponse, onErrorResponse, paramsHeader);

            queue.add(request);
        }
    }

    /**
     * Sends a new profile picture as a PATCH-style update, with the image already encoded as a
     * Base64 string by the caller.
     */
    @Override
    public void sendPhotoProfile(Context context, String imgBase64, Response.Listener<PersonalInfoResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
        Map<String, String> paramsHeader = new HashMap<>();
        SessionManager sessionManager = new SessionManager();

        paramsHeader.put("token", sessionManager.getSession().getToken());
        paramsHeader.put("X-HTTP-Method-Override", "PATCH");
        // A throwaway User used only to carry the avatar value into the body.
        User userPhoto = new User();
        userPhoto.setAvatar(imgBase64);

        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();
        // The body carries the picture in avatar and no other field.
        GsonRequest<PersonalInfoResponse> request = new GsonRequest<PersonalInfoResponse>(Request.Method.POST,
                Constants.SERVER_URL + "/users",
                PersonalInfoResponse.class, UIUtils.buildObject(userPhoto, "avatar"), onResponse, onErrorResponse, paramsHeader);

        queue.add(request);
    }

    /**
     * A GET with no body; this constructor form takes no request object, only the URL, response
     * type, listeners and token header.
     */
    @Override
    public void getUserUpdate(Context context, Response.Listener<PersonalInfoResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
        Map<String, String> paramsHeader = new HashMap<>();
        SessionManager sessionManager = new SessionManager();

        paramsHeader.put("token", sessionManager.getSession().getToken());

        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();
        GsonRequest<PersonalInfoResponse> request = new GsonRequest<>(Request.Method.GET,
                Constants.SERVER_URL + "/users/update",
                PersonalInfoResponse.class, onResponse, onErrorResponse, paramsHeader);

        queue.add(request);
    }
}
