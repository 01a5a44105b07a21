package com.dratevik.rrhh.uicore.services.social.responses;

/**
 * Reply to a like toggle; userLike tells whether the user likes the content now.
 */
public class SocialLikeResponse {

    private boolean result;
    private boolean userLike;

    public boolean isResult() {
        return result;
    }

    public boolean isUserLike() {
        return userLike;
    }
}
