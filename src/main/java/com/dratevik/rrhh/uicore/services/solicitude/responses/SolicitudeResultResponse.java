package com.dratevik.rrhh.uicore.services.solicitude.responses;

/**
 * Reply to removing, approving or rejecting a leave request.
 */
public class SolicitudeResultResponse {

    private boolean result;

    public boolean isResult() {
        return result;
    }
}
