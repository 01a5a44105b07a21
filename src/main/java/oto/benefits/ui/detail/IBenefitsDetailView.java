package oto.benefits.ui.detail;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IBaseView;

import oto.benefits.data.models.Benefits;

public interface IBenefitsDetailView extends IBaseView {

    /**
     * hasError is true when the server refused the exchange; msgError then holds its reason.
     */
    void onBenefitsExchangeSuccess(Boolean hasError, String msgError);

    void onBenefitsExchangeError();

    void onUserUpdateSuccess();

    void onUpdatePointsSuccess(int points);

    void onUpdatePointsError();

    void onBenefitsSuccess(Benefits benefits);

    void onBenefitsError();
}
