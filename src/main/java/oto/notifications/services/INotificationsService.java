/*
 * Server calls for the user's notifications: a paged feed, deleting one or all of them, and
 * marking one as read. Every reply comes back as a NotificationsListResponse or through
 * errorListener.
 */
package oto.notifications.services;

import android.content.Context;

import com.android.volley.Response;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

import oto.notifications.services.responses.NotificationsListResponse;

public interface INotificationsService {

    /**
     * page selects the feed page; the reply's isMorePages tells whether another page exists.
     */
    void getNotificationsFeed(Context context, int page, Response.Listener<NotificationsListResponse> notificationsFeedResponseListener, GenericResponseErrorListener errorListener);

    /**
     * For delete and read calls, the reply's content is not filled.
     */
    void deleteNotification(Context context, int push_id, Response.Listener<NotificationsListResponse> notificationsFeedResponseListener, GenericResponseErrorListener errorListener);

    void deleteAllNotification(Context context, Response.Listener<NotificationsListResponse> notificationsFeedResponseListener, GenericResponseErrorListener errorListener);

    void readNotification(Context context, int push_id, Response.Listener<NotificationsListResponse> notificationsFeedResponseListener, GenericResponseErrorListener errorListener);
}
