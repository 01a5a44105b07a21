package oto.survey.services.requests;

import com.dratevik.rrhh.uicore.data.models.Answered;

import java.util.List;

/**
 * Body sent with a survey's answers: the survey id and, per question, the chosen options or text.
 */
public class SurveyRequest {

    private int idSurvey;
    private List<Answered> questions;

    public void setIdSurvey(int idSurvey) {
        this.idSurvey = idSurvey;
    }

    public void setQuestions(List<Answered> questions) {
        this.questions = questions;
    }
}
