package com.dratevik.rrhh.uicore.ui.common.interfaces;

import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;

/**
 * A view showing a paged list that its presenter fills.
 */
public interface IRecycleViewBaseView extends IBaseView {
    void refreshRecyclerView();

    void setMorePages(boolean morePages);

    void onContentFeedSuccess();

    void onContentFeedError();

    void showItemDetail(IContent item);

    void onClickItem();
}
