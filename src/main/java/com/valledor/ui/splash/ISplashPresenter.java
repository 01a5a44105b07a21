/*
 * Splash presenter steps: login, settings, user refresh, version check and installation
 * registration, plus teardown through onDestroy.
 */
package com.valledor.ui.splash;

import com.dratevik.rrhh.uicore.installation.request.InstallationRequest;

public interface ISplashPresenter {
    void initLogin();

    void onDestroy();

    void getSettings();

    void getUpdateUser();

    void checkVersion();

    void sendInstallation(InstallationRequest installationRequest);
}
