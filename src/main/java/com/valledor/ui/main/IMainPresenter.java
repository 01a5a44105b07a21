/*
 * Main screen presenter: the current user, the log-out flow, deep links, mood and unread
 * notifications.
 */
package com.valledor.ui.main;

import com.dratevik.rrhh.uicore.data.models.User;

public interface IMainPresenter {
    User getUserProfile();

    void logOut();

    void initLogOut();

    void deepLink(String deeplink);

    void getMood();

    void getUnreadNotification();
}
