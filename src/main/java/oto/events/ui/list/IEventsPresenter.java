/*
 * Presenter of the events list: joins the card adapter's data access with the calendar actions,
 * and adds feed loading, highlighted items, favorites and taps on an event.
 */
package oto.events.ui.list;

import com.dratevik.rrhh.uicore.data.models.Event;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.eventbus.events.onRefreshSocialComponentEvent;

import java.util.List;

import oto.events.adapters.cardviews.ICardViewAdapterPresenter;

public interface IEventsPresenter extends ICardViewAdapterPresenter, IEventPresenter {

    /**
     * Page 1 replaces the list, later pages append; current picks current or past events.
     */
    void getFeedData(int page, Boolean current);

    void getContentItemData(IContent item);

    List<IContent> getHighlightedContent();

    void onClickEventItem(Event item);

    void getFavorites();

    /**
     * Receives an event-bus notice that a social component shown in the list changed.
     */
    void onObjectUpdated(onRefreshSocialComponentEvent event);
}
