/*
 * Fetches news content from the server with authenticated Volley requests. It can return a paged
 * feed of current or past items, or a single item by id. Each method sets the session token as a
 * "token" header and takes the shared queue from RequestQueueSingleton. It then enqueues a
 * GsonRequest that uses a ContentTypeAdapterFactory to parse the response. Outcomes reach the
 * caller only through the listeners.
 */
package com.dratevik.rrhh.uicore.services.news;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.dratevik.rrhh.uicore.managers.SessionManager;
import com.dratevik.rrhh.uicore.services.common.responses.IContentItemResponse;
import com.dratevik.rrhh.uicore.services.common.responses.IContentListResponse;
import com.dratevik.rrhh.uicore.services.utils.ContentTypeAdapterFactory;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.services.utils.GsonRequest;
import com.dratevik.rrhh.uicore.services.utils.RequestQueueSingleton;
import com.dratevik.rrhh.uicore.ui.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class NewsServiceImpl implements INewsService {
    @Override
    public void getNewsFeed(Context context, int pag, Boolean current, final Response.Listener<IContentListResponse> listenerResponse, GenericResponseErrorListener errorResponse) {
        Map<String, String> paramsHeader = new HashMap<>();
        SessionManager sm = new SessionManager();
        paramsHeader.put("token", sm.getSession().getToken());
        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();
        // current picks the path and pag is appended as-is. With pag 2, true gives
        // "/content/news/list/2" and false gives "/content/news/past/2". A null current throws
        // NullPointerException when it is unboxed.
        GsonRequest<IContentListResponse> objRequest = new GsonRequest<>(Request.Method.GET, Constants.SERVER_URL + (current ? "/content/news/list/" : "/content/news/past/") + pag, IContentListResponse.class, listenerResponse, errorResponse, paramsHeader, new ContentTypeAdapterFactory());
        queue.add(objRequest);
    }

    @Override
    public void getNewById(Context context, String newId, Response.Listener<IContentItemResponse> listenerResponse, GenericResponseErrorListener errorResponse) {
        Map<String, String> paramsHeader = new HashMap<>();
        SessionManager sm = new SessionManager();
        paramsHeader.put("token", sm.getSession().getToken());
        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();
        // newId is appended to "/content/news/" without encoding, so it must already be a valid
        // path segment.
        GsonRequest<IContentItemResponse> objRequest = new GsonRequest<>(Request.Method.GET, Constants.SERVER_URL + "/content/news/" + newId, IContentItemResponse.class, listenerResponse, errorResponse, paramsHeader, new ContentTypeAdapterFactory());
        queue.add(objRequest);
    }
}
