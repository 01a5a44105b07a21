/*
 * Receives list refreshes, the more-pages flag, feed outcomes, and the notification to open or to
 * act on after a long press.
 */
package oto.notifications.ui.list;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IBaseView;

import oto.notifications.data.models.Notification;

public interface INotificationsListView extends IBaseView {

    void refreshRecyclerView();

    void setMorePages(boolean morePages);

    void onContentFeedSuccess();

    void onContentFeedError();

    void showItemDetail(Notification object);

    void onLongClick(Notification object);
}
