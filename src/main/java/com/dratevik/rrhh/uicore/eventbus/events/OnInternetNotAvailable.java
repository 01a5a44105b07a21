/*
 * Event-bus message saying the internet is unavailable, with a text to show.
 */
package com.dratevik.rrhh.uicore.eventbus.events;

public class OnInternetNotAvailable {
    private final String message;

    public OnInternetNotAvailable(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
