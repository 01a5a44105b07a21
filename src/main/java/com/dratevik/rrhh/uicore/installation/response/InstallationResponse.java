package com.dratevik.rrhh.uicore.installation.response;

/**
 * Reply to an installation report.
 */
public class InstallationResponse {

    private boolean result;

    public boolean getResult() {
        return result;
    }
}
