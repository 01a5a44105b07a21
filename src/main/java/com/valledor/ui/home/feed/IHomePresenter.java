/*
 * Home feed presenter: it loads pages by search query, by a highlighted-only flag or with no
 * filter, and applies social-component refresh events to the loaded items.
 */
package com.valledor.ui.home.feed;

import com.valledor.adapters.cardviews.ICardViewAdapterPresenter;
import com.dratevik.rrhh.uicore.eventbus.events.onRefreshSocialComponentEvent;

public interface IHomePresenter extends ICardViewAdapterPresenter {
    void getFeedData(int page, String query);

    void getFeedData(int page, Boolean onlyHighlighted);

    void getFeedData(int page);

    void onObjectUpdated(onRefreshSocialComponentEvent event);
}
