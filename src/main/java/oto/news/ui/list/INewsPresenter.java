package oto.news.ui.list;

import com.dratevik.rrhh.uicore.data.models.News;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.eventbus.events.onRefreshSocialComponentEvent;

import java.util.List;

import oto.news.adapters.cardviews.ICardViewAdapterPresenter;

public interface INewsPresenter extends ICardViewAdapterPresenter {

    /**
     * Page 1 replaces the list, later pages append; current picks the current or past feed.
     */
    void getFeedData(int page, Boolean current);

    void getContentItemData(IContent news);

    List<IContent> getHighlightedContent();

    void onClickNewsItem(News news);

    void getFavorites();

    void onObjectUpdated(onRefreshSocialComponentEvent event);
}
