package com.dratevik.rrhh.uicore.eventbus.events;

/**
 * A share option was picked for url: option 0 is Facebook, 1 Twitter.
 */
public class OnShareUrlEvent {
    public final String url;
    public final int option;

    public OnShareUrlEvent(String url, int option) {
        this.url = url;
        this.option = option;
    }
}
