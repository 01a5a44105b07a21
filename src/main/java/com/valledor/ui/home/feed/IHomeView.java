/*
 * Home feed screen callbacks: redraw the list, whether more pages follow, and whether the feed
 * load succeeded or failed.
 */
package com.valledor.ui.home.feed;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

public interface IHomeView extends IRecycleViewBaseView {
    void refreshRecyclerView();

    void setMorePages(boolean morePages);

    void onContentFeedSuccess();

    void onContentFeedError();
}
