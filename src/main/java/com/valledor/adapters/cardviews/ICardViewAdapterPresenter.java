package com.valledor.adapters.cardviews;

import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

import java.util.List;

/**
 * What GenericFeedCardViewAdapter reads from the presenter behind a feed. Its holders also take it
 * as an IBasePresenter.
 */
public interface ICardViewAdapterPresenter extends IBasePresenter {
    int getContentViewItemType(int position);

    int getContentPosition(int position);

    int getContentItemCount();

    IContent getContent(int position);

    List<IContent> getHighlightedContent();

    IRecycleViewBaseView getIView();
}
