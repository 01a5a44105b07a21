/*
 * Contract for sending an InstallationRequest. The method returns nothing; its outcome goes to the
 * Volley Response.Listener as an InstallationResponse or to the GenericResponseErrorListener.
 */
package com.dratevik.rrhh.uicore.installation;

import android.content.Context;

import com.android.volley.Response;
import com.dratevik.rrhh.uicore.installation.request.InstallationRequest;
import com.dratevik.rrhh.uicore.installation.response.InstallationResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

public interface IInstallationService {

    void sendInstallation(Context context, InstallationRequest installationRequest, Response.Listener<InstallationResponse> onResponse, GenericResponseErrorListener onErrorResponse);
}
