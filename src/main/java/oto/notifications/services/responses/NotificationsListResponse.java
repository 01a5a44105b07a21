package oto.notifications.services.responses;

import java.util.List;

import oto.notifications.data.models.Notification;

/**
 * Reply of the list, read and delete calls; only the list call fills content.
 */
public class NotificationsListResponse {

    private boolean result;
    private List<Notification> content;
    private boolean morePages;

    public boolean getResult() {
        return result;
    }

    public List<Notification> getContent() {
        return content;
    }

    public boolean isMorePages() {
        return morePages;
    }
}
