/*
 * Benefit detail presenter: it exchanges a benefit by numeric id, exposes and refreshes the user
 * and their points, and loads a benefit by string id.
 */
package oto.benefits.ui.detail;

import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;

public interface IBenefitsDetailPresenter extends IBasePresenter {

    void exchangeBenefits(int idBenefit);

    User getUser();

    void updateUser();

    void updatePoints();

    void getById(String id);
}
