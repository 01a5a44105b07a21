/*
 * Like actions: actionLike targets content by type and id, and getContent exposes the like
 * response.
 */
package com.dratevik.rrhh.uicore.components.social;

import com.dratevik.rrhh.uicore.services.social.responses.SocialLikeResponse;

public interface ISocialPresenter {
    void actionLike(String contentType, String id);

    SocialLikeResponse getContent();
}
