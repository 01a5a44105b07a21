/*
 * Declares one asynchronous call. Results arrive through Volley listeners rather than as return
 * values.
 */
package com.dratevik.rrhh.chat.services;

import android.content.Context;

import com.android.volley.Response;
import com.dratevik.rrhh.chat.services.responses.SubscriptionResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

/**
 * Chat REST calls made without the chat SDK.
 */
public interface IQBApiRestService {

    /**
     * Answers through listener with one array entry per subscription, or through errorListener on
     * failure.
     */
    void getSubscriptions(Context context, String hash,
                          Response.Listener<SubscriptionResponse[]> listener,
                          GenericResponseErrorListener errorListener);
}
