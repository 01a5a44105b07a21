/*
 * Holds a survey and its questions, maps positions to item types and count, takes tapped options,
 * loads a survey by id, and sends the answers.
 */
package oto.survey.ui.detail;

import com.dratevik.rrhh.uicore.data.models.Survey;
import com.dratevik.rrhh.uicore.data.models.SurveyOptions;
import com.dratevik.rrhh.uicore.data.models.SurveyQuestions;

import java.util.List;

public interface ISurveyDetailPresenter {

    List<SurveyQuestions> getQuestions();

    Survey getSurvey();

    int getContentViewItemType(int position);

    int getContentItemCount();

    void onClickOption(SurveyOptions item);

    /**
     * Sends only when every question has an answer.
     */
    void sendSurvey();

    void getById(String id);
}
