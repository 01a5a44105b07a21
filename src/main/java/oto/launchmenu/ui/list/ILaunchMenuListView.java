/*
 * Callbacks for the lunch menu list: redraw, whether more pages exist, open an item's detail, and
 * the result of the feed load.
 */
package oto.launchmenu.ui.list;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IBaseView;

import oto.launchmenu.data.models.LaunchItem;

public interface ILaunchMenuListView extends IBaseView {

    void refreshRecyclerView();

    void setMorePages(boolean morePages);

    void showItemDetail(LaunchItem item);

    void onContentFeedSuccess();

    void onContentFeedError();
}
