/*
 * Fetches the QuickBlox subscription list over REST and hands the decoded array to the caller's
 * listener. The URL comes from the QuickBlox settings endpoint. The caller-supplied session hash
 * goes with the request as its token, and the request is queued on the app's shared Volley queue.
 */
package com.dratevik.rrhh.chat.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.dratevik.rrhh.chat.services.responses.SubscriptionResponse;
import com.quickblox.auth.session.QBSettings;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.services.utils.GsonRequest;
import com.dratevik.rrhh.uicore.services.utils.RequestQueueSingleton;

import java.util.HashMap;
import java.util.Map;

public class QBApiRestService implements IQBApiRestService {

    @Override
    public void getSubscriptions(Context context, String hash,
                                 Response.Listener<SubscriptionResponse[]> listener,
                                 GenericResponseErrorListener errorListener) {

        // The base comes from QuickBlox's configured API endpoint, so requests follow whatever
        // server QBSettings was set up with.
        String url = QBSettings.getInstance().getApiEndpoint() + "/subscriptions.json";

        Map<String, String> paramsHeader = new HashMap<>();
        paramsHeader.put("QuickBlox-REST-API-Version", "0.1.0");
        // The caller's hash is sent under "QB-Token". No session is read here, so the caller must
        // already hold a valid token.
        paramsHeader.put("QB-Token", hash);

        // Request subscriptions service
        final RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();
        // The response body is decoded as a SubscriptionResponse array. Failures go to
        // errorListener.
        GsonRequest<SubscriptionResponse[]> request = new GsonRequest<>(Request.Method.GET, url,
                SubscriptionResponse[].class, listener, errorListener, paramsHeader);
        queue.add(request);

    }
}
