/*
 * Mood screen presenter: it reads the starting intent, exposes the current mood and submits the
 * chosen one.
 */
package com.valledor.ui.mood;

import com.dratevik.rrhh.uicore.data.models.Mood;
import com.dratevik.rrhh.uicore.services.mood.requests.MoodSetRequest;

public interface IMoodPresenter {
    void getIntentData();

    Mood getMood();

    void setMod(MoodSetRequest mood);
}
