/*
 * Issues the two app-level GET requests, configuration and version, through the shared Volley
 * queue. Each call attaches the session token as a header when a session exists, builds a
 * GsonRequest that parses the reply into the given response class, and returns immediately.
 * Results arrive later through onResponse or onErrorResponse.
 */
package com.dratevik.rrhh.uicore.services.application;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.dratevik.rrhh.uicore.data.models.Session;
import com.dratevik.rrhh.uicore.managers.SessionManager;
import com.dratevik.rrhh.uicore.services.application.responses.ApplicationSettingsResponse;
import com.dratevik.rrhh.uicore.services.application.responses.VersionResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.services.utils.GsonRequest;
import com.dratevik.rrhh.uicore.services.utils.RequestQueueSingleton;
import com.dratevik.rrhh.uicore.ui.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class ApplicationServiceImpl implements IApplicationService {
    private static final String TAG = "ApplicationServiceImpl";

    @Override
    public void getApplicationSettings(Context context, Response.Listener<ApplicationSettingsResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
        Map<String, String> paramsHeader = new HashMap<>();

        SessionManager sessionManager = new SessionManager();
        Session session = sessionManager.getSession();

        // With no stored session the request goes out without a token header instead of failing.
        if (session != null) {
            paramsHeader.put("token", session.getToken());
            Log.d(TAG, ">>> Token attached");
        }

        // Every service in this code queues its requests on the queue obtained from
        // RequestQueueSingleton.
        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

        // The header map is passed to the request, so the token travels as a header named token,
        // not as a query parameter.
        GsonRequest<ApplicationSettingsResponse> request = new GsonRequest<>(Request.Method.GET
                , Constants.SERVER_URL + "/app/config"
                , ApplicationSettingsResponse.class
                , onResponse
                , onErrorResponse
                , paramsHeader);

        queue.add(request);
    }

    @Override
    public void getVersion(Context context, Response.Listener<VersionResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
        Map<String, String> paramsHeader = new HashMap<>();

        SessionManager sessionManager = new SessionManager();
        Session session = sessionManager.getSession();

        if (session != null) {
            paramsHeader.put("token", session.getToken());
        }

        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

        // Unlike the settings call, the version file is read from SERVER_BASE rather than
        // SERVER_URL.
        GsonRequest<VersionResponse> request = new GsonRequest<>(Request.Method.GET
                , Constants.SERVER_BASE + "/version.json"
                , VersionResponse.class
                , onResponse
                , onErrorResponse
                , paramsHeader);

        queue.add(request);
    }
}
