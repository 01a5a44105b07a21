package oto.trivia.ui.list;

import com.dratevik.rrhh.uicore.data.models.Trivia;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

import java.util.List;

public interface ITriviaListPresenter extends IBasePresenter {

    void getContentItemData(IContent item);

    /**
     * Opens a trivia left half-answered from the stored copy, otherwise loads it by id.
     */
    void onClick(Trivia item);

    int getContentViewItemType(int position);

    int getContentPosition(int position);

    int getContentItemCount();

    /**
     * current chooses the running trivias (true) or the past ones (false).
     */
    void getFeedData(int page, Boolean current);

    IContent getContent(int position);

    IRecycleViewBaseView getIView();

    List<IContent> getHighlightedContent();

    void getFavorites();
}
