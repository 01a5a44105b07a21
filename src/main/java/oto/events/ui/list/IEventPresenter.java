package oto.events.ui.list;

import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;

/**
 * Adding an event to the user's calendar and removing it.
 */
public interface IEventPresenter {

    void addEventToCalendar(IContent content);

    void removeEventFromCalendar(String eventId);

    boolean isCalendarEvent(String eventId);
}
