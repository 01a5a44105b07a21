/*
 * Starts an installation upload. sendInstallation passes the request, the stored context and two
 * callbacks to a fresh InstallationServiceImpl, which queues the call and returns at once. When
 * the server replies successfully, the response is logged as JSON.
 */
package com.dratevik.rrhh.uicore.installation;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dratevik.rrhh.uicore.installation.request.InstallationRequest;
import com.dratevik.rrhh.uicore.installation.response.InstallationResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

public class InstallationPresenter implements IInstallationPresenter {

    public static final String TAG = InstallationPresenter.class.getSimpleName();

    private Context context;

    public InstallationPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void sendInstallation(InstallationRequest installationRequest) {
        // A new service instance per call is fine because the service keeps no state of its own,
        // so nothing is shared between sends.
        InstallationServiceImpl installationService = new InstallationServiceImpl();
        installationService.sendInstallation(context, installationRequest, onInstallationResponse(), onError());
    }

    private Response.Listener<InstallationResponse> onInstallationResponse() {
        return new Response.Listener<InstallationResponse>() {
            @Override
            public void onResponse(InstallationResponse response) {
                // A new Gson per response serializes the whole body for the debug log.
                Log.d(TAG, "onResponse: " + new Gson().toJson(response));
            }
        };
    }

    private GenericResponseErrorListener onError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {

            }
        };
    }
}
