package com.dratevik.rrhh.uicore.services.events.requests;

/**
 * Names the event to take out of the user's calendar; the id goes in the path.
 */
public class EventsCalendarDeleteRequest {

    private String eventId;

    public EventsCalendarDeleteRequest(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }
}
