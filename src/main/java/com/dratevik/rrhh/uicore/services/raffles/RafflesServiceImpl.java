/*
 * Builds and enqueues authenticated Volley requests for raffles: a paged list of current or past
 * raffles, one raffle by id, and joining or leaving a raffle. Each method reads the session token
 * into a "token" header, takes the shared queue from RequestQueueSingleton, and adds a GsonRequest
 * wired to the caller's listeners. Results arrive asynchronously through onResponse or
 * onErrorResponse, never as return values, and the class keeps no state between calls.
 */
package com.dratevik.rrhh.uicore.services.raffles;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.dratevik.rrhh.uicore.managers.SessionManager;
import com.dratevik.rrhh.uicore.services.common.responses.IContentItemResponse;
import com.dratevik.rrhh.uicore.services.common.responses.IContentListResponse;
import com.dratevik.rrhh.uicore.services.raffles.requests.ParticipateRaffleRequest;
import com.dratevik.rrhh.uicore.services.raffles.responses.ParticipateRaffleResponse;
import com.dratevik.rrhh.uicore.services.utils.ContentTypeAdapterFactory;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.services.utils.GsonRequest;
import com.dratevik.rrhh.uicore.services.utils.RequestQueueSingleton;
import com.dratevik.rrhh.uicore.ui.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class RafflesServiceImpl implements IRafflesService{
    @Override
    public void getRaffles(Context context, int page, Boolean current, Response.Listener<IContentListResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
        Map<String, String> paramsHeader =  new HashMap<>();
        SessionManager sessionManager = new SessionManager();

        // The token is read from a new SessionManager on every call, so a session replaced after
        // login is used by the next request without rebuilding this service.
        paramsHeader.put("token", sessionManager.getSession().getToken());

        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

        // current is a Boolean unboxed by the ternary, so passing null throws NullPointerException
        // before anything is queued. For example, current=true and page=2 give SERVER_URL +
        // "/content/raffle/list/2", and false gives "/content/raffle/past/2".
        GsonRequest<IContentListResponse> request = new GsonRequest<>(Request.Method.GET, Constants.SERVER_URL + (current ? "/content/raffle/list/" : "/content/raffle/past/")+page, IContentListResponse.class,
                onResponse, onErrorResponse, paramsHeader, new ContentTypeAdapterFactory());

        queue.add(request);
    }

    @Override
    public void getRafflesById(Context context, String id, Response.Listener<IContentItemResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
        Map<String, String> paramsHeader =  new HashMap<>();
        SessionManager sessionManager = new SessionManager();

        paramsHeader.put("token", sessionManager.getSession().getToken());

        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

        // The id is concatenated into the path as given, without URL encoding, and the single-item
        // response is parsed with the same ContentTypeAdapterFactory as the list.
        GsonRequest<IContentItemResponse> request = new GsonRequest<>(Request.Method.GET, Constants.SERVER_URL + "/content/raffle/"+id, IContentItemResponse.class,
                onResponse, onErrorResponse, paramsHeader, new ContentTypeAdapterFactory());

        queue.add(request);
    }

    @Override
    public void participateRaffle(Context context, ParticipateRaffleRequest params, Response.Listener<ParticipateRaffleResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
        Map<String, String> paramsHeader =  new HashMap<>();
        SessionManager sessionManager = new SessionManager();

        paramsHeader.put("token", sessionManager.getSession().getToken());

        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

        // Leaving a raffle is a DELETE, joining it a POST
        GsonRequest<ParticipateRaffleResponse> request = new GsonRequest<>(params.getRemove() ? Request.Method.DELETE : Request.Method.POST, Constants.SERVER_URL + "/users/raffle/"+params.getRaffle(), ParticipateRaffleResponse.class,
                params, onResponse, onErrorResponse, paramsHeader);

        // params is sent as the request body through the GsonRequest overload that takes a body
        // object and no adapter factory. The HTTP method and the path both come from params, so a
        // null params throws before the request is built.
        queue.add(request);    }
}
