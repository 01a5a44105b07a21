/*
 * Loads, marks read and deletes notifications through NotificationsServiceImpl, and keeps the
 * loaded ones in contentList, which the list view reads through getContentItemCount and
 * getContent. Each request builds a new service object and returns at once. The outcome arrives
 * later in one of the listener factories below. They update contentList, reset loading and tell
 * the view to refresh and report success or error. A response for page 1 replaces the list and any
 * other page appends, so pages are meant to be asked for in order from 1. A confirmed read of a
 * loaded item, or a confirmed single delete, posts a sticky OnUpdateUnreadNotification.
 */
package oto.notifications.ui.list;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratevik.rrhh.uicore.eventbus.events.OnUpdateUnreadNotification;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import oto.notifications.data.models.Notification;
import oto.notifications.services.NotificationsServiceImpl;
import oto.notifications.services.responses.NotificationsListResponse;

public class NotificationsListPresenter implements INotificationsListPresenter {

    private static final String TAG = "NotificationsListPrese";

    private INotificationsListView iNotificationsListView;
    /**
     * Set true when a feed page or a single delete is requested, and set back to false by the
     * listeners that finish those requests; delete-all and mark-read never set it.
     */
    private Boolean loading = Boolean.valueOf(false);
    /**
     * Holds every page received since the last page-1 response; because getContentPosition is the
     * identity, adapter positions index this list directly.
     */
    private List<Notification> contentList;

    public NotificationsListPresenter(INotificationsListView iNotificationsListView) {
        this.iNotificationsListView = iNotificationsListView;
        this.contentList = new ArrayList();
    }

    /**
     * Every row uses view type 0, so the list has no header or footer rows.
     */
    public int getContentViewItemType(int position) {
        return 0;
    }

    /**
     * Identity mapping, for example adapter position 3 reads contentList index 3.
     */
    public int getContentPosition(int position) {
        return position;
    }

    public int getContentItemCount() {
        return this.contentList.size();
    }

    /**
     * The page number is captured by the response listener so it can decide whether to clear the
     * list before adding.
     */
    public void getFeedData(int pageNumber) {
        this.loading = Boolean.valueOf(true);
        new NotificationsServiceImpl().getNotificationsFeed(this.iNotificationsListView.getActivityContext(), pageNumber, onNotificationsListResponse(pageNumber), onNotificationListError());
    }

    /**
     * Local state changes only after the server confirms; the view is not touched until then.
     */
    public void setPushRead(int notificationId) {
        new NotificationsServiceImpl().readNotification(this.iNotificationsListView.getActivityContext(), notificationId, onNotificationsReadResponse(notificationId), onNotificationListError());
    }

    /**
     * List.get throws IndexOutOfBoundsException for a position outside 0 to size minus 1.
     */
    public Notification getContent(int position) {
        return (Notification) this.contentList.get(getContentPosition(position));
    }

    public IRecycleViewBaseView getIView() {
        return null;
    }

    /**
     * On a true result it scans contentList for the first notification with a matching id. It
     * flags that item read, refreshes the view, posts the sticky unread-count event and stops. If
     * the id is not loaded, or the result is false, nothing changes and no event is posted.
     */
    private Response.Listener<NotificationsListResponse> onNotificationsReadResponse(final int notificationId) {
        return new Response.Listener<NotificationsListResponse>() {
            public void onResponse(NotificationsListResponse notificationsListResponse) {
                if (notificationsListResponse.getResult()) {
                    for (Notification notification : NotificationsListPresenter.this.contentList) {
                        if (notification.getId() == notificationId) {
                            notification.setRead(true);
                            NotificationsListPresenter.this.iNotificationsListView.refreshRecyclerView();
                            Log.d(NotificationsListPresenter.TAG, "onNotificationsReadResponse: EventBus OnUpdateUnreadNotification");
                            EventBus.getDefault().postSticky(new OnUpdateUnreadNotification());
                            return;
                        }
                    }
                }
            }
        };
    }

    private GenericResponseErrorListener onNotificationReadError() {
        return new GenericResponseErrorListener() {
            public void error(VolleyError error) {
                Log.d(NotificationsListPresenter.TAG, "onNotificationReadError error: " + error.getMessage());
            }
        };
    }

    /**
     * For pageNumber 1 the list is cleared first. For example, a 20-item page 1 followed by a
     * 10-item page 2 leaves 30 items. Null content is treated as a failure: the view refreshes,
     * paging is turned off and the error callback runs, and any earlier pages stay listed.
     */
    private Response.Listener<NotificationsListResponse> onNotificationsListResponse(final int pageNumber) {
        return new Response.Listener<NotificationsListResponse>() {
            public void onResponse(NotificationsListResponse notificationsListResponse) {
                NotificationsListPresenter.this.loading = Boolean.valueOf(false);
                if (pageNumber == 1) {
                    NotificationsListPresenter.this.contentList.clear();
                }
                if (notificationsListResponse.getContent() != null) {
                    NotificationsListPresenter.this.contentList.addAll(notificationsListResponse.getContent());
                    NotificationsListPresenter.this.iNotificationsListView.refreshRecyclerView();
                    NotificationsListPresenter.this.iNotificationsListView.setMorePages(notificationsListResponse.isMorePages());
                    NotificationsListPresenter.this.iNotificationsListView.onContentFeedSuccess();
                    return;
                }
                NotificationsListPresenter.this.iNotificationsListView.refreshRecyclerView();
                NotificationsListPresenter.this.iNotificationsListView.setMorePages(false);
                NotificationsListPresenter.this.iNotificationsListView.onContentFeedError();
            }
        };
    }

    /**
     * Shared by the feed, single delete and read requests. It resets loading, refreshes the view,
     * turns off paging and reports an error, leaving contentList as it was.
     */
    private GenericResponseErrorListener onNotificationListError() {
        return new GenericResponseErrorListener() {
            public void error(VolleyError error) {
                NotificationsListPresenter.this.loading = Boolean.valueOf(false);
                NotificationsListPresenter.this.iNotificationsListView.refreshRecyclerView();
                NotificationsListPresenter.this.iNotificationsListView.setMorePages(false);
                NotificationsListPresenter.this.iNotificationsListView.onContentFeedError();
            }
        };
    }

    public void onClickItem(Notification item) {
        this.iNotificationsListView.showItemDetail(item);
    }

    public void onLongClick(Notification item) {
        this.iNotificationsListView.onLongClick(item);
    }

    /**
     * The whole Notification is captured so that the response can take it out of contentList with
     * List.remove, which matches by equals.
     */
    public void onDeleteNotification(Notification item) {
        this.loading = Boolean.valueOf(true);
        new NotificationsServiceImpl().deleteNotification(this.iNotificationsListView.getActivityContext(), item.getId(), onNotificationsDeleteResponse(item), onNotificationListError());
    }

    /**
     * Unlike the single delete, this call does not set loading, and its error listener only logs.
     */
    public void onDeleteAllNotification() {
        new NotificationsServiceImpl().deleteAllNotification(this.iNotificationsListView.getActivityContext(), onNotificationsDeleteAllResponse(), onNotificationsDeleteAllError());
    }

    /**
     * On a true result it removes the captured notification and reports success. On false it only
     * refreshes the view and reports an error, so the item stays listed.
     */
    private Response.Listener<NotificationsListResponse> onNotificationsDeleteResponse(final Notification notification) {
        return new Response.Listener<NotificationsListResponse>() {
            public void onResponse(NotificationsListResponse notificationsListResponse) {
                NotificationsListPresenter.this.loading = Boolean.valueOf(false);
                if (notificationsListResponse.getResult()) {
                    NotificationsListPresenter.this.contentList.remove(notification);
                    // The unread count is asked again once the server has deleted it; the sticky
                    // event also reaches subscribers that register later.
                    EventBus.getDefault().postSticky(new OnUpdateUnreadNotification());
                    NotificationsListPresenter.this.iNotificationsListView.refreshRecyclerView();
                    NotificationsListPresenter.this.iNotificationsListView.onContentFeedSuccess();
                    return;
                }
                NotificationsListPresenter.this.iNotificationsListView.refreshRecyclerView();
                NotificationsListPresenter.this.iNotificationsListView.onContentFeedError();
            }
        };
    }

    /**
     * contentList is emptied only after the server confirms; no unread-count event is posted on
     * this path.
     */
    private Response.Listener<NotificationsListResponse> onNotificationsDeleteAllResponse() {
        return new Response.Listener<NotificationsListResponse>() {
            public void onResponse(NotificationsListResponse notificationsListResponse) {
                NotificationsListPresenter.this.loading = Boolean.valueOf(false);
                if (notificationsListResponse.getResult()) {
                    NotificationsListPresenter.this.contentList.clear();
                    NotificationsListPresenter.this.iNotificationsListView.refreshRecyclerView();
                    NotificationsListPresenter.this.iNotificationsListView.onContentFeedSuccess();
                    return;
                }
                NotificationsListPresenter.this.iNotificationsListView.refreshRecyclerView();
                NotificationsListPresenter.this.iNotificationsListView.onContentFeedError();
            }
        };
    }

    private GenericResponseErrorListener onNotificationsDeleteAllError() {
        return new GenericResponseErrorListener() {
            public void error(VolleyError error) {
                Log.d(NotificationsListPresenter.TAG, "onNotificationsDeleteAllError error: " + error.getMessage());
            }
        };
    }
}
