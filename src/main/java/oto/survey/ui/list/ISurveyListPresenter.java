/*
 * Backs the survey list: paged loading of running or past surveys, mapping adapter positions to
 * view types, content indexes and IContent items, highlighted items, favorites, single-item
 * loading, handling of a tapped Survey, and the view it serves.
 */
package oto.survey.ui.list;

import com.dratevik.rrhh.uicore.data.models.Survey;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

import java.util.List;

public interface ISurveyListPresenter extends IBasePresenter {

    void getContentItemData(IContent item);

    void onClick(Survey item);

    void getFavorites();

    int getContentViewItemType(int position);

    int getContentPosition(int position);

    int getContentItemCount();

    /**
     * current chooses the running surveys (true) or the past ones (false).
     */
    void getFeedData(int page, Boolean current);

    IContent getContent(int position);

    IRecycleViewBaseView getIView();

    List<IContent> getHighlightedContent();
}
