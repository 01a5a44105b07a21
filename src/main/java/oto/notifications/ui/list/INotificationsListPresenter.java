/*
 * Backs the notifications list: item types, count and items by position, paged loading, marking
 * one as read, click and long-click handling, and deleting one or all.
 */
package oto.notifications.ui.list;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;

import oto.notifications.data.models.Notification;

public interface INotificationsListPresenter extends IBasePresenter {

    int getContentViewItemType(int position);

    int getContentItemCount();

    Notification getContent(int position);

    void getFeedData(int pageNumber);

    void setPushRead(int notificationId);

    void onClickItem(Notification item);

    void onLongClick(Notification item);

    void onDeleteNotification(Notification item);

    void onDeleteAllNotification();
}
