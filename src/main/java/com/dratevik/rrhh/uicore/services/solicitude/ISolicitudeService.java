/*
 * Covers the leave-request round trip: fetch the leave types with their years and days, send a
 * request, list requests by type, and remove, approve or reject one. Every call replies through a
 * Volley listener or the shared error listener.
 */
package com.dratevik.rrhh.uicore.services.solicitude;

import android.content.Context;

import com.android.volley.Response;
import com.dratevik.rrhh.uicore.services.solicitude.request.ApproveLicenseRequest;
import com.dratevik.rrhh.uicore.services.solicitude.request.SolicitudeRequest;
import com.dratevik.rrhh.uicore.services.solicitude.responses.SolicitudeFeedResponse;
import com.dratevik.rrhh.uicore.services.solicitude.responses.SolicitudeListDateResponse;
import com.dratevik.rrhh.uicore.services.solicitude.responses.SolicitudeRequestResponse;
import com.dratevik.rrhh.uicore.services.solicitude.responses.SolicitudeResultResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

public interface ISolicitudeService {

    void sendSolicitude(Context context, SolicitudeRequest requestObj, Response.Listener<SolicitudeRequestResponse> onResponse, GenericResponseErrorListener onErrorResponse);

    /**
     * type is a string choosing which list comes back.
     */
    void getSolicitudeFeed(Context context, String type, Response.Listener<SolicitudeFeedResponse> onResponse, GenericResponseErrorListener onErrorResponse);

    /**
     * Removal takes the numeric request id and shares SolicitudeResultResponse with approval.
     */
    void removeSolicitude(Context context, int idSolicitude, Response.Listener<SolicitudeResultResponse> onResponse, GenericResponseErrorListener onErrorResponse);

    void approveSolicitude(Context context, ApproveLicenseRequest approveLicenseRequest, Response.Listener<SolicitudeResultResponse> onResponse, GenericResponseErrorListener onErrorResponse);

    /**
     * Takes no input; replies with the leave types and the years open for each.
     */
    void getSolicitudeDateList(Context context, Response.Listener<SolicitudeListDateResponse> onResponse, GenericResponseErrorListener onErrorResponse);
}
