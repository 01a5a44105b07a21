package oto.events.ui.detail;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratevik.rrhh.uicore.data.models.Event;
import com.dratevik.rrhh.uicore.services.common.responses.IContentItemResponse;
import com.dratevik.rrhh.uicore.services.events.EventsServiceImpl;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

import oto.events.ui.list.EventPresenter;
import oto.events.ui.list.IEventPresenter;

/**
 * Holds the event shown in detail, taken from the intent extra or from the service response.
 */
public class EventDetailPresenter extends EventPresenter implements IEventDetailPresenter, IEventPresenter {

    private IEventDetailView eventDetailView;
    private Event event;


    /**
     * Constructor class
     *
     * @param iEventDetailView
     */
    public EventDetailPresenter(IEventDetailView iEventDetailView) {
        this.eventDetailView = iEventDetailView;
        // setView provides iView, which getIntentEventData reads the activity from.
        setView(this.eventDetailView);

    }

    /**
     * Method to retrieve the event detail data
     */
    @Override
    public void getIntentEventData() {
        // Reads the parcelable under "events", the same key EventManager puts on its notification
        // intent. The result is null when the extra is absent.
        event = ((Activity)iView.getActivityContext()).getIntent().getParcelableExtra("events");
    }

    @Override
    public Event getEvent() {
        return this.event;
    }

    /**
     * Method to retrieve the event detail data by id
     */
    @Override
    public void getById(String id) {
        EventsServiceImpl eventsService = new EventsServiceImpl();
        // The call is asynchronous, and its result arrives through the listeners below.
        eventsService.getEventById(eventDetailView.getActivityContext(), id, onItemResponse(), onItemError());
    }

    /**
     * Response on item with the service data
     * @return          Response with the data from service
     * @see             Response
     */
    private Response.Listener<IContentItemResponse> onItemResponse() {
        return new Response.Listener<IContentItemResponse>() {
            @Override
            public void onResponse(IContentItemResponse response) {
                // The event is replaced before showItemDetail because the view reads it back
                // through getEvent().
                event = (Event) response.getContent();
                eventDetailView.showItemDetail(response.getContent());
            }
        };
    }

    private GenericResponseErrorListener onItemError() {
        return new GenericResponseErrorListener() {

            @Override
            public void error(VolleyError error) {

                // String.valueOf turns a null message into "null" for Log.d. Errors are logged,
                // and the view is told.
                Log.d("EventDetailPresenter", String.valueOf(error.getMessage()));
                eventDetailView.onItemError();

            }
        };
    }
}
