package com.dratevik.rrhh.uicore.data.models;

/**
 * The login session; its token goes in the "token" header of every request.
 */
public class Session {

    private String sessionId;
    private String token;
    private boolean result;

    public Session(String sessionId, String token, boolean result) {
        this.sessionId = sessionId;
        this.token = token;
        this.result = result;
    }

    public String getToken() {
        return token;
    }

    public boolean isResult() {
        return result;
    }
}
