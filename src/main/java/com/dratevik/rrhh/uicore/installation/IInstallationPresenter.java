/*
 * Presenter contract that takes a filled InstallationRequest and sends it on.
 */
package com.dratevik.rrhh.uicore.installation;

import com.dratevik.rrhh.uicore.installation.request.InstallationRequest;

public interface IInstallationPresenter {

    void sendInstallation(InstallationRequest installationRequest);
}
