/*
 * Event-list presenter: on top of the card adapter contract, it loads pages (optionally with a
 * current flag), loads an item's data, opens an event and fetches favourites.
 */
package com.valledor.ui.events.list;

import com.valledor.adapters.cardviews.ICardViewAdapterPresenter;
import com.dratevik.rrhh.uicore.data.models.Event;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;

public interface IEventsPresenter extends ICardViewAdapterPresenter {
    void getFeedData(int page, Boolean current);

    void getFeedData(int page);

    void getContentItemData(IContent item);

    void onClickEventItem(Event item);

    void getFavorites();
}
