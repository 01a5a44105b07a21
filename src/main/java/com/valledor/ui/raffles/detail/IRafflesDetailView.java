/*
 * Raffle detail callbacks: show the item, then joined, left or won, plus failures either in
 * joining or in loading the item.
 */
package com.valledor.ui.raffles.detail;

import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBaseView;

public interface IRafflesDetailView extends IBaseView {
    void showItemDetail(IContent item);

    void onParticipateRaffle();

    void onRemoveParticipate();

    void onWinnerOfRaffle();

    void onParticipateError();

    void onItemError();
}
