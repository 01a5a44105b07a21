package com.dratevik.rrhh.uicore.services.application.responses;

import com.dratevik.rrhh.uicore.data.models.Config;

/**
 * Reply of /app/config: the app settings, whether the token still has a logged-in user, and an
 * error text when result is false.
 */
public class ApplicationSettingsResponse {

    private boolean result;
    private Config config;
    private Boolean userIsLogged;
    private String error;

    public boolean getResult() {
        return result;
    }

    public Config getConfig() {
        return config;
    }

    public Boolean getUserIsLogged() {
        return userIsLogged;
    }

    public String getError() {
        return error;
    }
}
