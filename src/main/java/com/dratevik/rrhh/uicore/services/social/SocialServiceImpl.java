/*
 * Sends a like for one content item as an authenticated POST with no body through the shared
 * Volley queue. The SocialLikeResponse or the error goes to the caller's listeners.
 */
package com.dratevik.rrhh.uicore.services.social;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.dratevik.rrhh.uicore.managers.SessionManager;
import com.dratevik.rrhh.uicore.services.social.responses.SocialLikeResponse;
import com.dratevik.rrhh.uicore.services.utils.ContentTypeAdapterFactory;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.services.utils.GsonRequest;
import com.dratevik.rrhh.uicore.services.utils.RequestQueueSingleton;
import com.dratevik.rrhh.uicore.ui.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class SocialServiceImpl implements ISocialService {
    @Override
    public void actionLike(Context context, String contentType, String id, Response.Listener<SocialLikeResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
        Map<String, String> paramsHeader =  new HashMap<>();
        SessionManager sessionManager = new SessionManager();

        paramsHeader.put("token", sessionManager.getSession().getToken());

        // Both values are inserted unencoded, so contentType "news" and id "12" give SERVER_URL +
        // "/content/news/12/like".
        String url = Constants.SERVER_URL + String.format("/content/%s/%s/like", contentType, id);

        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

        // This uses the overload with no body object but with a ContentTypeAdapterFactory for
        // parsing, so only the URL identifies what is liked.
        GsonRequest<SocialLikeResponse> request = new GsonRequest<>(Request.Method.POST, url, SocialLikeResponse.class,
                onResponse, onErrorResponse, paramsHeader, new ContentTypeAdapterFactory());

        queue.add(request);
    }
}
