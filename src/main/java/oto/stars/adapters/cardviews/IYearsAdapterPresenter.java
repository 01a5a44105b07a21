/*
 * Applies the same position mapping to a list of year strings and hands the tapped year to
 * onClickItem.
 */
package oto.stars.adapters.cardviews;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;

/**
 * What RankingYearsCardViewAdapter reads from its presenter.
 */
public interface IYearsAdapterPresenter extends IBasePresenter {

    int getContentViewItemType(int position);

    int getContentPosition(int position);

    int getContentItemCount();

    String getContent(int position);

    void onClickItem(String item);
}
