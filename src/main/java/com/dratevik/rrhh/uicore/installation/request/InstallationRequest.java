/*
 * Write-only request body: setters fill six string fields and there are no getters, so the values
 * leave the object only when its fields are serialized. Every field stays null until its setter is
 * called.
 */
package com.dratevik.rrhh.uicore.installation.request;

/**
 * Describes this installation: app version, device, its id, platform ("2" is Android) and push
 * token.
 */
public class InstallationRequest {

    private String version;
    private String versionCode;
    private String extraInfo;
    private String uuid;
    private String platform;
    private String pushToken;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Takes a string, so a numeric platform code must be passed in text form.
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
}
