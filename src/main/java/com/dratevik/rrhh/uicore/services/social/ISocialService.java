/*
 * Toggles the current user's like on one piece of content, named by content type and string id.
 */
package com.dratevik.rrhh.uicore.services.social;

import android.content.Context;

import com.android.volley.Response;
import com.dratevik.rrhh.uicore.services.social.responses.SocialLikeResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

public interface ISocialService {

    void actionLike(Context context, String contentType, String id, Response.Listener<SocialLikeResponse> onResponse, GenericResponseErrorListener onErrorResponse);
}
