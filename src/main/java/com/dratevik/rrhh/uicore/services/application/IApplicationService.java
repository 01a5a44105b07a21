/*
 * Contract for two application-level requests, settings and version. Neither returns a value; each
 * result is delivered to its typed Volley listener, and failures go to the
 * GenericResponseErrorListener.
 */
package com.dratevik.rrhh.uicore.services.application;

import android.content.Context;

import com.android.volley.Response;
import com.dratevik.rrhh.uicore.services.application.responses.ApplicationSettingsResponse;
import com.dratevik.rrhh.uicore.services.application.responses.VersionResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

public interface IApplicationService {

    void getApplicationSettings(Context context, Response.Listener<ApplicationSettingsResponse> onResponse, GenericResponseErrorListener onErrorResponse);

    /**
     * The VersionResponse it delivers carries the Android version code and the force flag.
     */
    void getVersion(Context context, Response.Listener<VersionResponse> onResponse, GenericResponseErrorListener onErrorResponse);
}
