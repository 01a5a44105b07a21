/*
 * Profile presenter: it holds the user, uploads a photo, updates the push setting and refreshes
 * the point balance.
 */
package com.valledor.ui.profile;

import com.dratevik.rrhh.uicore.data.models.User;

public interface IProfilePresenter {
    User getUser();

    void setUser(User user);

    void sendPhoto(String img);

    void updatePush(String push);

    void updatePoints();
}
