/*
 * Posts an installation request body as JSON to the server's /app/installation path, attaching the
 * current session token as a header. The request goes onto a shared Volley queue, so the method
 * returns before any reply arrives. The caller's listeners then receive either the parsed
 * InstallationResponse or the error.
 */
package com.dratevik.rrhh.uicore.installation;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.dratevik.rrhh.uicore.installation.request.InstallationRequest;
import com.dratevik.rrhh.uicore.installation.response.InstallationResponse;
import com.dratevik.rrhh.uicore.managers.SessionManager;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.services.utils.GsonRequest;
import com.dratevik.rrhh.uicore.services.utils.RequestQueueSingleton;
import com.dratevik.rrhh.uicore.ui.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class InstallationServiceImpl implements IInstallationService {

    private static final String TAG = InstallationServiceImpl.class.getSimpleName();

    @Override
    public void sendInstallation(Context context, InstallationRequest installationRequest, Response.Listener<InstallationResponse> onResponse, GenericResponseErrorListener onErrorResponse) {

        Map<String,String> paramsHeader = new HashMap<>();
        // The token is read at send time, so a session must already be saved before this call.
        // getSession loads the session from preferences if it is not cached.
        SessionManager sessionManager = new SessionManager();
        paramsHeader.put("token",sessionManager.getSession().getToken());

        Log.d(TAG, "sendInstallation body: " + new Gson().toJson(installationRequest));

        // A single queue from the singleton is reused rather than a new one being created per
        // request.
        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

        GsonRequest<InstallationResponse> request = new GsonRequest<InstallationResponse>(
                Request.Method.POST,
                Constants.SERVER_URL + "/app/installation",
                InstallationResponse.class,
                installationRequest,
                onResponse,
                onErrorResponse,
                paramsHeader);

        // Queuing the request is what starts the network call.
        queue.add(request);
    }
}
