package com.dratevik.rrhh.uicore.services.user.responses;

import com.dratevik.rrhh.uicore.data.models.User;

/**
 * Reply carrying the user as the server now holds it.
 */
public class PersonalInfoResponse {

    private boolean result;
    private User user;

    public boolean isResult() {
        return result;
    }

    public User getUser() {
        return user;
    }
}
