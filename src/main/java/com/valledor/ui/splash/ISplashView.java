/*
 * Splash screen callbacks for each startup step: settings together with the login state, the user
 * update result, the version check (whether to update and whether it is forced) and session
 * validity.
 */
package com.valledor.ui.splash;

import android.content.Context;

import com.dratevik.rrhh.uicore.data.models.Config;

public interface ISplashView {
    Context getActivityContext();

    void onSettingSuccess(Config config, Boolean userIsLogged);

    void onSettingError(String error);

    void onUpdateUser(Boolean state);

    void onVersionSuccess(Boolean update, Boolean force);

    void onVersionError(String error);

    void onSessionSuccess();

    void onInvalidSession();

    void onSessionError();
}
