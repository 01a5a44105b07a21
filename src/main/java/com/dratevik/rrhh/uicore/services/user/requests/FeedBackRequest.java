package com.dratevik.rrhh.uicore.services.user.requests;

/**
 * Feedback text sent by the user; platform "2" is Android.
 */
public class FeedBackRequest {

    private String message;
    private String platform;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
