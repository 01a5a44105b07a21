/*
 * Loads a survey by its string id and returns the Survey it holds.
 */
package oto.survey.ui.start;

import com.dratevik.rrhh.uicore.data.models.Survey;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IDetailPresenter;

public interface ISurveyStartPresenter extends IDetailPresenter {

    Survey getSurvey();

    void getById(String id);
}
