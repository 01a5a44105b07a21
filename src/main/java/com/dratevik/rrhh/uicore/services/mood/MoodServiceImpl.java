/*
 * Reads and sets the user's mood on the server with authenticated Volley requests. Both methods
 * put the session token in a "token" header and take the shared queue from RequestQueueSingleton.
 * Each then enqueues a GsonRequest whose outcome reaches the caller only through the given
 * listeners.
 */
package com.dratevik.rrhh.uicore.services.mood;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.dratevik.rrhh.uicore.managers.SessionManager;
import com.dratevik.rrhh.uicore.services.mood.requests.MoodSetRequest;
import com.dratevik.rrhh.uicore.services.mood.responses.MoodResponse;
import com.dratevik.rrhh.uicore.services.mood.responses.MoodSetResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.services.utils.GsonRequest;
import com.dratevik.rrhh.uicore.services.utils.RequestQueueSingleton;
import com.dratevik.rrhh.uicore.ui.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class MoodServiceImpl implements IMoodService {

    @Override
    public void getMood(Context context, Response.Listener<MoodResponse> listenerResponse, GenericResponseErrorListener errorResponse) {
        Map<String, String> paramsHeader = new HashMap<>();
        SessionManager sm = new SessionManager();
        paramsHeader.put("token", sm.getSession().getToken());
        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();
        // Sends a GET to "/content/mood/first" and parses the reply as MoodResponse.
        GsonRequest<MoodResponse> objRequest = new GsonRequest<>(Request.Method.GET, Constants.SERVER_URL + "/content/mood/first", MoodResponse.class, listenerResponse, errorResponse, paramsHeader);
        queue.add(objRequest);
    }

    @Override
    public void setMood(Context context, MoodSetRequest moodSetRequest, Response.Listener<MoodSetResponse> listenerResponse, GenericResponseErrorListener errorResponse) {
        // A null request sends nothing, and neither listener is ever called, so a caller waiting
        // on a callback gets none.
        if (moodSetRequest != null) {
            Map<String, String> paramsHeader = new HashMap<>();
            SessionManager sm = new SessionManager();
            paramsHeader.put("token", sm.getSession().getToken());
            RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();
            // Sends a POST to "/content/moods", handing moodSetRequest to the GsonRequest
            // constructor along with the listeners, and parses the reply as MoodSetResponse.
            GsonRequest<MoodSetResponse> objRequest = new GsonRequest<>(Request.Method.POST, Constants.SERVER_URL + "/content/moods", MoodSetResponse.class, moodSetRequest, listenerResponse, errorResponse, paramsHeader);
            queue.add(objRequest);
        }
    }
}
