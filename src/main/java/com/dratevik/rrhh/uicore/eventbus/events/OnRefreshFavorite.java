package com.dratevik.rrhh.uicore.eventbus.events;

import com.dratevik.rrhh.uicore.data.models.User;

/**
 * A favourite changed; user is the changed user, or null for content.
 */
public class OnRefreshFavorite {
    public User user;

    public OnRefreshFavorite() {
    }

    public OnRefreshFavorite(User user) {
        this.user = user;
    }
}
