/*
 * Sends the notification REST calls through Volley: a page of the feed, deleting one or all
 * notifications, and marking one as read. Each method builds a header map that carries the current
 * session token under "token" and takes the shared request queue for the given context. It then
 * enqueues a GsonRequest that parses the reply as NotificationsListResponse and hands it to the
 * caller's listener, or hands failures to the error listener. Each method returns as soon as the
 * request is queued, and results arrive later through those listeners.
 */
package oto.notifications.services;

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

import oto.notifications.services.responses.NotificationsListResponse;

public class NotificationsServiceImpl implements INotificationsService {

    @Override
    public void getNotificationsFeed(Context context, final int page, Response.Listener<NotificationsListResponse> notificationsFeedResponseListener, GenericResponseErrorListener errorListener) {
        Map<String, String> paramsHeader = new HashMap<>();
        SessionManager sessionManager = new SessionManager();

        // The token is read from a new SessionManager on every call, so each request uses whatever
        // session is current at that moment.
        paramsHeader.put("token", sessionManager.getSession().getToken());

        // All calls share the queue kept by RequestQueueSingleton instead of creating one per
        // request.
        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

        GsonRequest<NotificationsListResponse> request = new GsonRequest<>(
                Request.Method.GET,
                Constants.SERVER_URL + "/users/push/list/" + page,
                NotificationsListResponse.class,
                notificationsFeedResponseListener,
                errorListener,
                paramsHeader);

        // Queuing starts the request asynchronously; nothing is returned to the caller here.
        queue.add(request);
    }

    @Override
    public void deleteNotification(Context context, int push_id, Response.Listener<NotificationsListResponse> notificationsFeedResponseListener, GenericResponseErrorListener errorListener) {
        Map<String, String> paramsHeader = new HashMap<>();
        SessionManager sessionManager = new SessionManager();

        paramsHeader.put("token", sessionManager.getSession().getToken());

        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

        GsonRequest<NotificationsListResponse> request = new GsonRequest<>(
                Request.Method.DELETE,
                Constants.SERVER_URL + "/push/" + push_id,
                NotificationsListResponse.class,
                notificationsFeedResponseListener,
                errorListener,
                paramsHeader);

        queue.add(request);
    }

    @Override
    public void deleteAllNotification(Context context, Response.Listener<NotificationsListResponse> notificationsFeedResponseListener, GenericResponseErrorListener errorListener) {
        Map<String, String> paramsHeader = new HashMap<>();
        SessionManager sessionManager = new SessionManager();

        paramsHeader.put("token", sessionManager.getSession().getToken());

        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

        GsonRequest<NotificationsListResponse> request = new GsonRequest<>(
                Request.Method.DELETE,
                Constants.SERVER_URL + "/push/all",
                NotificationsListResponse.class,
                notificationsFeedResponseListener,
                errorListener,
                paramsHeader);

        queue.add(request);
    }

    @Override
    public void readNotification(Context context, int push_id, Response.Listener<NotificationsListResponse> notificationsFeedResponseListener, GenericResponseErrorListener errorListener) {
        Map<String, String> paramsHeader = new HashMap<>();
        SessionManager sessionManager = new SessionManager();

        paramsHeader.put("token", sessionManager.getSession().getToken());

        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

        GsonRequest<NotificationsListResponse> request = new GsonRequest<>(
                Request.Method.POST,
                Constants.SERVER_URL + "/push/read/" + push_id,
                NotificationsListResponse.class,
                notificationsFeedResponseListener,
                errorListener,
                paramsHeader);

        queue.add(request);
    }
}
