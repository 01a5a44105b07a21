/*
 * Supplies the current user and sends the edited personal data.
 */
package com.valledor.ui.profile.personal;

import com.dratevik.rrhh.uicore.data.models.User;

public interface IPersonalinfoPresenter {
    User getUser();

    void sendPersonalInfo(User user);
}
