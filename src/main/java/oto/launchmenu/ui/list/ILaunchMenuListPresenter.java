/*
 * Presenter of the lunch menu list: getFeedData loads a page, the adapter reads items by position
 * and view type, and onClickItem handles a tapped item.
 */
package oto.launchmenu.ui.list;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

import oto.launchmenu.data.models.LaunchItem;

public interface ILaunchMenuListPresenter extends IBasePresenter {

    int getContentViewItemType(int position);

    int getContentPosition(int position);

    int getContentItemCount();

    void getFeedData(int page);

    LaunchItem getContent(int position);

    IRecycleViewBaseView getIView();

    void onClickItem(LaunchItem item);
}
