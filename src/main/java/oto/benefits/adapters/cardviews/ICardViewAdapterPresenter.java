/*
 * Besides reading positions, the count and items for the adapter, the presenter loads benefit
 * pages (optionally filtered by the chosen category) and fetches the category list. Items come
 * back as Benefits.
 */
package oto.benefits.adapters.cardviews;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

import oto.benefits.data.models.Benefits;

/**
 * What BenefitsCardViewAdapter reads from its presenter.
 */
public interface ICardViewAdapterPresenter extends IBasePresenter {
    int getContentViewItemType(int position);

    int getContentPosition(int position);

    int getContentItemCount();

    void getFeedData(int page, Boolean useCategoryFilter);

    void getCategoryListData();

    Benefits getContent(int position);

    IRecycleViewBaseView getIView();
}
