/*
 * Contract for event content: a paged list, a single event by id, and adding to or removing from
 * the calendar. Every method returns nothing and reports through a typed Volley listener or the
 * GenericResponseErrorListener. Lists and single items use the shared IContent replies, so callers
 * receive events as IContent.
 */
package com.dratevik.rrhh.uicore.services.events;

import android.content.Context;

import com.android.volley.Response;
import com.dratevik.rrhh.uicore.services.common.responses.IContentItemResponse;
import com.dratevik.rrhh.uicore.services.common.responses.IContentListResponse;
import com.dratevik.rrhh.uicore.services.events.requests.EventsCalendarAddRequest;
import com.dratevik.rrhh.uicore.services.events.requests.EventsCalendarDeleteRequest;
import com.dratevik.rrhh.uicore.services.events.responses.EventsCalendarAddResponse;
import com.dratevik.rrhh.uicore.services.events.responses.EventsCalendarDeleteResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

public interface IEventsService {

    /**
     * page selects the page; current is a flag passed through to the request.
     */
    void getEvents(Context context, int page, boolean current, Response.Listener<IContentListResponse> onResponse, GenericResponseErrorListener onErrorResponse);

    /**
     * The item reply wraps one IContent and its result flag.
     */
    void getEventById(Context context, String id, Response.Listener<IContentItemResponse> onResponse, GenericResponseErrorListener onErrorResponse);

    void addEventsToCalendar(Context context, EventsCalendarAddRequest params, Response.Listener<EventsCalendarAddResponse> onResponse, GenericResponseErrorListener onErrorResponse);

    /**
     * Mirrors addEventsToCalendar, with its own request and reply types.
     */
    void removeEventsFromCalendar(Context context, EventsCalendarDeleteRequest params, Response.Listener<EventsCalendarDeleteResponse> onResponse, GenericResponseErrorListener onErrorResponse);
}
