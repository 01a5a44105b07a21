/*
 * Wraps the license-request endpoints: submitting a request, listing requests by type, deleting
 * one by id, approving one, and listing dates. Each method builds a "token" header from the
 * current session and adds a GsonRequest to the shared queue, and results come back only through
 * the listeners. sendSolicitude and approveSolicitude do nothing for a null request object, so
 * neither listener is called in that case.
 */
package com.dratevik.rrhh.uicore.services.solicitude;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.dratevik.rrhh.uicore.managers.SessionManager;
import com.dratevik.rrhh.uicore.services.solicitude.request.ApproveLicenseRequest;
import com.dratevik.rrhh.uicore.services.solicitude.request.SolicitudeRequest;
import com.dratevik.rrhh.uicore.services.solicitude.responses.SolicitudeFeedResponse;
import com.dratevik.rrhh.uicore.services.solicitude.responses.SolicitudeListDateResponse;
import com.dratevik.rrhh.uicore.services.solicitude.responses.SolicitudeRequestResponse;
import com.dratevik.rrhh.uicore.services.solicitude.responses.SolicitudeResultResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.services.utils.GsonRequest;
import com.dratevik.rrhh.uicore.services.utils.RequestQueueSingleton;
import com.dratevik.rrhh.uicore.ui.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class SolicitudeServiceImpl implements ISolicitudeService{
    @Override
    public void sendSolicitude(Context context, SolicitudeRequest requestObj, Response.Listener<SolicitudeRequestResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
        // For a null requestObj the method returns without queuing anything and without calling
        // either listener. A caller waiting on a callback would wait forever.
        if(requestObj!=null){
            Map<String, String> paramsHeader = new HashMap<>();
            SessionManager sessionManager= new SessionManager();

            paramsHeader.put("token",sessionManager.getSession().getToken());
            RequestQueue queue= RequestQueueSingleton.getInstance(context).getRequestQueue();

            // requestObj is serialized as the POST body through the body-taking GsonRequest
            // overload.
            GsonRequest<SolicitudeRequestResponse> request = new GsonRequest<>(Request.Method.POST, Constants.SERVER_URL + "/services/requestlicense", SolicitudeRequestResponse.class,
                    requestObj, onResponse, onErrorResponse, paramsHeader);

            queue.add(request);
        }
    }

    @Override
    public void getSolicitudeFeed(Context context,String type,Response.Listener<SolicitudeFeedResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
        Map<String, String> paramsHeader = new HashMap<>();
        SessionManager sessionManager= new SessionManager();

        paramsHeader.put("token",sessionManager.getSession().getToken());
        RequestQueue queue= RequestQueueSingleton.getInstance(context).getRequestQueue();

        // type goes into the path unencoded, so type "A" gives SERVER_URL +
        // "/services/license/A/list".
        GsonRequest<SolicitudeFeedResponse> request = new GsonRequest<>(Request.Method.GET, Constants.SERVER_URL + String.format("/services/license/%s/list",type), SolicitudeFeedResponse.class, onResponse, onErrorResponse, paramsHeader);

        queue.add(request);
    }

    @Override
    public void removeSolicitude(Context context, int idSolicitude,Response.Listener<SolicitudeResultResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
        Map<String, String> paramsHeader = new HashMap<>();
        SessionManager sessionManager= new SessionManager();

        paramsHeader.put("token",sessionManager.getSession().getToken());
        RequestQueue queue= RequestQueueSingleton.getInstance(context).getRequestQueue();

        // The int id becomes a string, so 42 gives "/services/requestlicense/42". This is the
        // submit path plus an id, sent with DELETE.
        GsonRequest<SolicitudeResultResponse> request = new GsonRequest<>(Request.Method.DELETE, Constants.SERVER_URL + String.format("/services/requestlicense/%s",String.valueOf(idSolicitude)), SolicitudeResultResponse.class, onResponse, onErrorResponse, paramsHeader);

        queue.add(request);
    }

    @Override
    public void approveSolicitude(Context context, ApproveLicenseRequest approveLicenseRequest, Response.Listener<SolicitudeResultResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
        // The same null guard as sendSolicitude applies: nothing is queued and no listener is
        // called.
        if(approveLicenseRequest!=null){
            Map<String, String> paramsHeader = new HashMap<>();
            SessionManager sessionManager= new SessionManager();

            paramsHeader.put("token",sessionManager.getSession().getToken());
            RequestQueue queue= RequestQueueSingleton.getInstance(context).getRequestQueue();

            // Approval posts the ApproveLicenseRequest as the body to its own endpoint, and the
            // answer is parsed as the same SolicitudeResultResponse used for deletion.
            GsonRequest<SolicitudeResultResponse> request = new GsonRequest<>(Request.Method.POST, Constants.SERVER_URL + "/services/approverequestlicense", SolicitudeResultResponse.class, approveLicenseRequest, onResponse, onErrorResponse,paramsHeader);

            queue.add(request);
        }
    }

    @Override
    public void getSolicitudeDateList(Context context, Response.Listener<SolicitudeListDateResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
        Map<String, String> paramsHeader = new HashMap<>();
        SessionManager sessionManager= new SessionManager();

        paramsHeader.put("token",sessionManager.getSession().getToken());
        RequestQueue queue= RequestQueueSingleton.getInstance(context).getRequestQueue();

        // The only input besides the listeners is the session token, so the server decides the
        // contents of this list from that token.
        GsonRequest<SolicitudeListDateResponse> request = new GsonRequest<>(Request.Method.GET, Constants.SERVER_URL + "/services/listlicense/list", SolicitudeListDateResponse.class, onResponse, onErrorResponse, paramsHeader);

        queue.add(request);
    }
}
