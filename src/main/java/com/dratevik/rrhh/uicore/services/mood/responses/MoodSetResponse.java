package com.dratevik.rrhh.uicore.services.mood.responses;

/**
 * Reply to a mood answer.
 */
public class MoodSetResponse {

    private boolean result;

    public boolean isResult() {
        return result;
    }
}
