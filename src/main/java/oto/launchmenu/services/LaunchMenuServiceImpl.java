/*
 * Sends the menu HTTP calls through a shared Volley request queue. Each method puts the session
 * token in a header map, builds a GsonRequest that parses the reply into the given response class,
 * and enqueues it. Results arrive later through the listener or the error listener the caller
 * passes in; nothing is returned directly.
 */
package oto.launchmenu.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.dratevik.rrhh.uicore.managers.SessionManager;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.services.utils.GsonRequest;
import com.dratevik.rrhh.uicore.services.utils.RequestQueueSingleton;
import com.dratevik.rrhh.uicore.ui.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import oto.launchmenu.services.request.LaunchMenuRequest;
import oto.launchmenu.services.responses.LaunchMenuDetailResponse;
import oto.launchmenu.services.responses.LaunchMenuListResponse;

public class LaunchMenuServiceImpl implements ILaunchMenuService {

    @Override
    public void getLaunchMenuFeed(final Context context, int page, final Response.Listener<LaunchMenuListResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
        Map<String, String> paramsHeader = new HashMap<>();
        SessionManager sessionManager = new SessionManager();
        // The session is read again on every call, and it must be present because getToken is
        // called on it directly.
        paramsHeader.put("token", sessionManager.getSession().getToken());
        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();
        // This is a GET on the list path. The body is parsed into LaunchMenuListResponse and then
        // handed to onResponse.
        GsonRequest<LaunchMenuListResponse> request = new GsonRequest<LaunchMenuListResponse>(Request.Method.GET, Constants.SERVER_URL + "/services/menu/list", LaunchMenuListResponse.class, onResponse, onErrorResponse, paramsHeader);
        queue.add(request);
    }

    @Override
    public void sendLaunchMenu(Context context, LaunchMenuRequest launchMenuRequest, Response.Listener<LaunchMenuDetailResponse> onResponse, GenericResponseErrorListener genericResponseErrorListener) {
        Map<String, String> paramsHeader = new HashMap<>();
        SessionManager sessionManager = new SessionManager();
        paramsHeader.put("token", sessionManager.getSession().getToken());
        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();
        // This is a POST on the menu path, with launchMenuRequest passed to GsonRequest as the
        // request payload. The parsed LaunchMenuDetailResponse goes to onResponse.
        GsonRequest<LaunchMenuDetailResponse> request = new GsonRequest<LaunchMenuDetailResponse>(Request.Method.POST, Constants.SERVER_URL + "/services/menu", LaunchMenuDetailResponse.class, launchMenuRequest, onResponse, genericResponseErrorListener, paramsHeader);
        queue.add(request);
    }

}
