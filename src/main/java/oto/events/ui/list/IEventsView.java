/*
 * Events list view: a recycler view that also hears calendar add and remove results.
 */
package oto.events.ui.list;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

public interface IEventsView extends IRecycleViewBaseView, IEventView {
}
