package com.valledor.ui.raffles.list;

import com.valledor.adapters.cardviews.ICardViewAdapterPresenter;
import com.valledor.ui.raffles.IRaffleBasePresenter;
import com.dratevik.rrhh.uicore.data.models.Raffle;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;

public interface IRafflesPresenter extends ICardViewAdapterPresenter, IRaffleBasePresenter {
    /**
     * current picks the tab: true for running raffles, false for past ones.
     */
    void getFeedData(int page, Boolean current);

    void getFeedData(int page);

    void getContentItemData(IContent item);

    void onClickRaffleItem(Raffle item);

    void getFavorites();
}
