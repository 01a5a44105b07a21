/*
 * Asks the app's own server for a list of users, either by chat ID or by user ID, and returns the
 * decoded IUsersBulkResponse through the listener. Both methods build the request the same way.
 * They read the stored session for a token and turn the ID list into repeated query parameters.
 * Then they queue a GET on the shared Volley queue. The two methods differ only in the filter
 * value in the URL.
 */
package com.dratevik.rrhh.chat.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.dratevik.rrhh.chat.services.responses.IUsersBulkResponse;
import com.dratevik.rrhh.uicore.data.models.Session;
import com.dratevik.rrhh.uicore.managers.SessionManager;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.services.utils.GsonRequest;
import com.dratevik.rrhh.uicore.services.utils.RequestQueueSingleton;
import com.dratevik.rrhh.uicore.ui.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Service layer, implementation of the Users Bulk Service
 */
public class UsersBulkServiceImpl implements IUsersBulkService {

    @Override
    public void getUsersByChatID(Context context, ArrayList<Integer> users,
                                 Response.Listener<IUsersBulkResponse> listener,
                                 GenericResponseErrorListener errorListener) {

        Map<String, String> paramsHeader = new HashMap<>();
        // A new SessionManager is made on each call to read the current session. With no session,
        // no token is added and the request goes out without one.
        SessionManager sessionManager = new SessionManager();
        Session session = sessionManager.getSession();
        if (session != null) {
            paramsHeader.put("token", session.getToken());
        }
        // Each ID adds one "&values[]=" pair. For users [3, 7] the URL ends in
        // "?filter=chatid&values[]=3&values[]=7". An empty list sends only the filter.
        String ids = "";
        for (Integer userID : users) {
            ids += "&values[]=" + userID;
        }

        // Request users list service
        final RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();
        // The map passed to GsonRequest carries the "token" entry built above, when one was found.
        GsonRequest<IUsersBulkResponse> request = new GsonRequest<>(Request.Method.GET,
                Constants.SERVER_URL + "/users/list?filter=chatid" + ids,
                IUsersBulkResponse.class, listener, errorListener, paramsHeader);
        queue.add(request);
    }

    @Override
    public void getUserByID(Context context, ArrayList<Integer> users,
                            Response.Listener<IUsersBulkResponse> listener,
                            GenericResponseErrorListener errorListener) {

        // Same token lookup as getUsersByChatID: no session means no token entry.
        Map<String, String> paramsHeader = new HashMap<>();
        SessionManager sessionManager = new SessionManager();
        Session session = sessionManager.getSession();
        if (session != null) {
            paramsHeader.put("token", session.getToken());
        }
        String ids = "";
        for (Integer userID : users) {
            ids += "&values[]=" + userID;
        }

        // Request users list service
        final RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();
        // The only difference from getUsersByChatID is filter=id, so the values are matched as
        // user IDs rather than chat IDs.
        GsonRequest<IUsersBulkResponse> request = new GsonRequest<>(Request.Method.GET,
                Constants.SERVER_URL + "/users/list?filter=id" + ids,
                IUsersBulkResponse.class, listener, errorListener, paramsHeader);
        queue.add(request);
    }
}
