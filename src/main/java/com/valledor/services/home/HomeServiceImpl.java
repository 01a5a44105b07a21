/*
 * Requests one page of the home content feed from the server through the Volley queue held by
 * RequestQueueSingleton. It sends the session token as a header and hands either the parsed
 * HomeFeedResponse or the error to the caller's listeners.
 */
package com.valledor.services.home;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.valledor.services.home.responses.HomeFeedResponse;
import com.valledor.services.utils.ContentTypeAdapterFactory;
import com.dratevik.rrhh.uicore.managers.SessionManager;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.services.utils.GsonRequest;
import com.dratevik.rrhh.uicore.services.utils.RequestQueueSingleton;
import com.dratevik.rrhh.uicore.ui.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class HomeServiceImpl implements IHomeService {

    @Override
    public void getHomeFeed(Context context, int pageIndex, String term, Response.Listener<HomeFeedResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
        Map<String, String> paramsHeader = new HashMap<String, String>();
        SessionManager sessionManager = new SessionManager();
        // The current session's token travels in a "token" header on every feed request.
        paramsHeader.put("token", sessionManager.getSession().getToken());
        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();
        // For pageIndex 2 and term "a b" the URL is SERVER_URL + "/content/feed/2?q=a%20b", while
        // a null or empty term drops the query. The adapter factory lets the IContent lists be
        // parsed.
        GsonRequest<HomeFeedResponse> request = new GsonRequest<HomeFeedResponse>(Request.Method.GET, Constants.SERVER_URL + "/content/feed/" + pageIndex + ((term != null && !term.isEmpty()) ? "?q="+Uri.encode(term) : ""), HomeFeedResponse.class, onResponse, onErrorResponse, paramsHeader, new ContentTypeAdapterFactory());
        queue.add(request);
    }
}
