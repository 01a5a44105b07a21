/*
 * Reads the pending mood question and posts the user's answer; both calls reply only through the
 * given listeners.
 */
package com.dratevik.rrhh.uicore.services.mood;

import android.content.Context;

import com.android.volley.Response;
import com.dratevik.rrhh.uicore.services.mood.requests.MoodSetRequest;
import com.dratevik.rrhh.uicore.services.mood.responses.MoodResponse;
import com.dratevik.rrhh.uicore.services.mood.responses.MoodSetResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

public interface IMoodService {

    void getMood(Context context, Response.Listener<MoodResponse> listenerResponse, GenericResponseErrorListener errorResponse);

    /**
     * The answer goes in a MoodSetRequest, and the reply carries a single result flag.
     */
    void setMood(Context context, MoodSetRequest moodSetRequest, Response.Listener<MoodSetResponse> listenerResponse, GenericResponseErrorListener errorResponse);
}
