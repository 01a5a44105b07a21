/*
 * Told when an event has been added to or removed from the calendar.
 */
package oto.events.ui.list;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IBaseView;

public interface IEventView extends IBaseView {

    void onAddEventToCalendar();

    void onRemoveEventFromCalendar();
}
