/*
 * Presenter behind the wall's recycler list. The adapter asks it for count, view type, position
 * and item; it loads feed pages, keeps the highlighted items, handles a tapped post, takes in a
 * newly added post and reacts to social-component refresh events, so the list it serves changes as
 * those calls arrive.
 */
package oto.wall.ui.list;

import com.dratevik.rrhh.uicore.data.models.Post;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.eventbus.events.onRefreshSocialComponentEvent;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

import java.util.List;

public interface IWallPresenter extends IBasePresenter {

    int getContentViewItemType(int position);

    int getContentPosition(int position);

    int getContentItemCount();

    /**
     * Page 1 replaces the loaded posts, later pages are appended.
     */
    void getFeedData(int page);

    IContent getContent(int position);

    IRecycleViewBaseView getIView();

    List<IContent> getHighlightedContent();

    void onClickItem(Post item);

    void getFavorites();

    void onAddNewPost(Post item);

    void onObjectUpdated(onRefreshSocialComponentEvent event);
}
