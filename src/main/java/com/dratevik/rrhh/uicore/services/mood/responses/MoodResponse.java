package com.dratevik.rrhh.uicore.services.mood.responses;

import com.dratevik.rrhh.uicore.data.models.Mood;

/**
 * The mood question to ask, or none.
 */
public class MoodResponse {

    private Mood mood;

    public Mood getMood() {
        return mood;
    }
}
