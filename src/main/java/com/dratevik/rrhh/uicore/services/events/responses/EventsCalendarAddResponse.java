package com.dratevik.rrhh.uicore.services.events.responses;

/**
 * Reply to a calendar change; the callers read nothing from it.
 */
public class EventsCalendarAddResponse {
}
