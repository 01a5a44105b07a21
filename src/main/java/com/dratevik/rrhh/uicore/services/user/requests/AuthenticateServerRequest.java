/*
 * Holds the Google ID token and platform string that authenticateServer posts as the login body.
 * Without @SerializedName, Gson's default naming uses the field names as the JSON keys.
 */
package com.dratevik.rrhh.uicore.services.user.requests;

public class AuthenticateServerRequest {

    private String googleIdToken;
    private String platform;

    /**
     * The only constructor, so both values are supplied when the object is built.
     */
    public AuthenticateServerRequest(String googleIdToken, String platform) {
        this.googleIdToken = googleIdToken;
        this.platform = platform;
    }

    public String getGoogleIdToken() {
        return googleIdToken;
    }

    public void setGoogleIdToken(String googleIdToken) {
        this.googleIdToken = googleIdToken;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
