package com.dratevik.rrhh.uicore.services.application.responses;

/**
 * Contents of version.json: the latest Android version code and whether updating is forced.
 */
public class VersionResponse {

    private Platform android;

    public Platform getAndroid() {
        return android;
    }

    public static class Platform {

        private int version;
        private Boolean force;

        public int getVersion() {
            return version;
        }

        public Boolean getForce() {
            return force;
        }
    }
}
