/*
 * Main activity callbacks: log-out finished, a resolved deep link (either a content object, or a
 * user with a type) or its failure, and the mood result or its error.
 */
package com.valledor.ui.main;

import android.content.Context;

import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.services.mood.responses.MoodResponse;

public interface IMainView {
    Context getActivityContext();

    void onLogOut();

    void openDeepLink(Object item);

    void openDeepLinkUser(User user, String type);

    void errorDeepLink();

    void onResponseMood(MoodResponse moodResponse);

    void errorMood();
}
