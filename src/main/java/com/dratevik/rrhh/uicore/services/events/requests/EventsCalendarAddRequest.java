package com.dratevik.rrhh.uicore.services.events.requests;

/**
 * Body for adding an event to the user's calendar.
 */
public class EventsCalendarAddRequest {

    private Integer idEvent;

    public void setIdEvent(Integer idEvent) {
        this.idEvent = idEvent;
    }
}
