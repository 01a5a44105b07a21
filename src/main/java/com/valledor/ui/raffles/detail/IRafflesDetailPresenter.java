package com.valledor.ui.raffles.detail;

import com.valledor.ui.raffles.IRaffleBasePresenter;
import com.dratevik.rrhh.uicore.data.models.Raffle;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IDetailPresenter;

public interface IRafflesDetailPresenter extends IRaffleBasePresenter, IDetailPresenter {
    /**
     * Takes the raffle from the "raffles" extra of the starting intent.
     */
    void getIntentRafflesData();

    Raffle getRaffle();

    void getById(String id);
}
