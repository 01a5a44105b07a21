package com.valledor.ui.raffles.list;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

/**
 * A raffle list view; the join and leave results of RaffleBasePresenter arrive here.
 */
public interface IRafflesView extends IRecycleViewBaseView {
    void onParticipateRaffle();

    void onRemoveParticipate();

    void onWinnerOfRaffle();
}
