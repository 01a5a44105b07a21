/*
 * Sends add-to-calendar and remove-from-calendar requests for an event through the events service.
 * When the server confirms, it mirrors the change through EventManager and tells the view. A
 * single loading flag guards both operations, so while either request is in flight a second add or
 * remove is silently dropped; each success and error listener clears it. setView must be called
 * before any request, because each request reads the activity context from iView, and the success
 * listeners cast iView to IEventView. isCalendarEvent answers from EventManager's set of calendar
 * event IDs without going through the events service.
 */
package oto.events.ui.list;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratevik.rrhh.uicore.data.models.Event;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.services.events.EventsServiceImpl;
import com.dratevik.rrhh.uicore.services.events.IEventsService;
import com.dratevik.rrhh.uicore.services.events.requests.EventsCalendarAddRequest;
import com.dratevik.rrhh.uicore.services.events.requests.EventsCalendarDeleteRequest;
import com.dratevik.rrhh.uicore.services.events.responses.EventsCalendarAddResponse;
import com.dratevik.rrhh.uicore.services.events.responses.EventsCalendarDeleteResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBaseView;
import com.dratevik.rrhh.uicore.ui.common.presenters.DetailPresenter;

import java.util.Set;

import oto.events.manager.EventManager;

public class EventPresenter extends DetailPresenter implements IEventPresenter {
    public IBaseView iView;
    /**
     * Shared by addEventToCalendar and removeEventFromCalendar: it is set before a request is sent
     * and cleared in each of the four listeners. EventsPresenter declares its own loading field,
     * which is a separate flag from this one.
     */
    private Boolean loading = false;

    public void setView(IBaseView view) {
        iView = view;
    }

    @Override
    public void addEventToCalendar(IContent content) {
        if (!loading) {
            loading = true;
            IEventsService eventService = new EventsServiceImpl();
            EventsCalendarAddRequest request = new EventsCalendarAddRequest();
            // The content must be an Event, because the cast fails for any other IContent; its id
            // is converted to an Integer for the request.
            request.setIdEvent(Integer.valueOf(((Event) content).getId()));
            eventService.addEventsToCalendar(iView.getActivityContext(),
                    request,
                    onAddEventCalendarSuccess(content),
                    onAddEventCalendarError());
        }
    }

    private Response.Listener<EventsCalendarAddResponse> onAddEventCalendarSuccess(final IContent content) {
        return new Response.Listener<EventsCalendarAddResponse>() {
            @Override
            public void onResponse(EventsCalendarAddResponse response) {
                // Cleared first, so an exception in the local steps below still leaves the
                // presenter able to send new requests.
                loading = false;
                EventManager eventManager = new EventManager();
                // The local record is written only after the server accepted the add, so
                // isCalendarEvent reflects confirmed state.
                eventManager.setCalendarEvent(((Event) content).getId());

                // Programamos la notificación
                eventManager.scheduleEventNotification(iView.getActivityContext(), content);

                ((IEventView) iView).onAddEventToCalendar();
            }
        };
    }

    private GenericResponseErrorListener onAddEventCalendarError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                // A failed add only releases the guard; the view gets no callback, so no dialog is
                // shown.
                loading = false;
            }
        };
    }

    @Override
    public void removeEventFromCalendar(final String eventId) {
        if (!loading) {
            loading = true;
            IEventsService eventService = new EventsServiceImpl();
            eventService.removeEventsFromCalendar(iView.getActivityContext(),
                    new EventsCalendarDeleteRequest(eventId),
                    onRemoveEventCalendarSuccess(eventId),
                    onRemoveEventCalendarError());
        }
    }

    private Response.Listener<EventsCalendarDeleteResponse> onRemoveEventCalendarSuccess(final String eventId) {
        return new Response.Listener<EventsCalendarDeleteResponse>() {
            @Override
            public void onResponse(EventsCalendarDeleteResponse response) {
                loading = false;
                EventManager eventManager = new EventManager();
                // Mirrors the add path: the ID leaves the local set and its scheduled notification
                // is cancelled before the view shows its confirmation.
                eventManager.removeCalendarEvent(eventId);

                //Desprogramamos la notificación
                eventManager.cancelEventNotification(iView.getActivityContext(), eventId);

                ((IEventView) iView).onRemoveEventFromCalendar();
            }
        };
    }

    private GenericResponseErrorListener onRemoveEventCalendarError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                loading = false;
                // String.valueOf turns a null message into the text "null" instead of failing.
                Log.d("error", String.valueOf(error.getMessage()));
            }
        };
    }

    @Override
    public boolean isCalendarEvent(String eventId) {
        // Builds a fresh EventManager on each call and keeps no copy of the calendar set here, so
        // the answer follows whatever the last add or remove stored there.
        EventManager eventManager = new EventManager();
        Set<String> activeEventsList = eventManager.getCalendarEvents();
        return activeEventsList.contains(eventId);
    }

}
