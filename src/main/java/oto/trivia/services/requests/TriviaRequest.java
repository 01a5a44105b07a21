package oto.trivia.services.requests;

import com.dratevik.rrhh.uicore.data.models.Answered;

import java.util.List;

/**
 * Body sent with a trivia's answers: the trivia id and, per question, the chosen options and time.
 */
public class TriviaRequest {

    private String idTrivia;
    private List<Answered> questions;

    public void setIdTrivia(String idTrivia) {
        this.idTrivia = idTrivia;
    }

    public void setQuestions(List<Answered> questions) {
        this.questions = questions;
    }
}
