/*
 * Presenter of a paged media list for meeting posts: getFeedData loads a page, the adapter reads
 * items by position and view type, and onClickItem handles a tapped Media item.
 */
package oto.meeting.ui.post;

import com.dratevik.rrhh.uicore.data.models.Media;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

import java.util.List;

public interface IPictureAdminPresenter extends IBasePresenter {

    void getFeedData(int page);

    void onClickItem(Media media);

    int getContentViewItemType(int position);

    int getContentPosition(int position);

    int getContentItemCount();

    IRecycleViewBaseView getIView();

    List<IContent> getHighlightedContent();

    /**
     * The adapter casts each item to Media.
     */
    IContent getContent(int position);
}
