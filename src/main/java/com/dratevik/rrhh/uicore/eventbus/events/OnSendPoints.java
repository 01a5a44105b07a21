/*
 * Event-bus message carrying a points value in a final int.
 */
package com.dratevik.rrhh.uicore.eventbus.events;

public class OnSendPoints {
    public final int points;

    public OnSendPoints(int points) {
        this.points = points;
    }
}
