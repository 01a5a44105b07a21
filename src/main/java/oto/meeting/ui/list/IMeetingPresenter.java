/*
 * Presenter of the meeting feed: getFeedData pages posts in, and the adapter reads them by
 * position, view type and the highlighted list. onClickItem opens a post, onAddNewPost takes in a
 * newly created one, and onObjectUpdated reacts to event-bus updates of a shown post.
 */
package oto.meeting.ui.list;

import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.eventbus.events.onRefreshSocialComponentEvent;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

import java.util.List;

import oto.meeting.data.models.PostMeeting;

public interface IMeetingPresenter extends IBasePresenter {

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

    void onClickItem(PostMeeting item);

    void getFavorites();

    void onAddNewPost(PostMeeting item);

    void onObjectUpdated(onRefreshSocialComponentEvent event);
}
