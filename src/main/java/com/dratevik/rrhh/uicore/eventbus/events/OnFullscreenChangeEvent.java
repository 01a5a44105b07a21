/*
 * Event-bus message carrying the new fullscreen state in a final field.
 */
package com.dratevik.rrhh.uicore.eventbus.events;

public class OnFullscreenChangeEvent {
    public final boolean fullscreen;

    public OnFullscreenChangeEvent(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }
}
