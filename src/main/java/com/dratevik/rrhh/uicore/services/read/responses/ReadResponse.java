package com.dratevik.rrhh.uicore.services.read.responses;

/**
 * Result of a local read-marks operation; read holds the stored JSON array, or null.
 */
public class ReadResponse {

    private boolean result;
    private String read;

    public ReadResponse(boolean result) {
        this.result = result;
    }

    public ReadResponse(boolean result, String read) {
        this.result = result;
        this.read = read;
    }

    public boolean isResult() {
        return result;
    }

    public String getRead() {
        return read;
    }
}
