package com.dratevik.rrhh.uicore.data.models;

import java.util.List;

/**
 * The answer sent for one survey or trivia question: the chosen option ids, any typed text and,
 * for trivia, the seconds taken.
 */
public class Answered {

    private int id;
    private List<Integer> answers;
    private String answerText;
    private String time;

    public void setId(int id) {
        this.id = id;
    }

    public void setAnswers(List<Integer> answers) {
        this.answers = answers;
    }

    public String getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
