/*
 * Builds token-authenticated GET requests for paged birthday and anniversary user lists and queues
 * them on a shared Volley request queue. Each method puts the session token into a "token" header,
 * appends the page number to a fixed path under Constants.SERVER_URL, and hands the caller's
 * listeners to a GsonRequest. Neither method waits for the network; results reach the caller only
 * through those listeners.
 */
package oto.birthdays.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.dratevik.rrhh.uicore.managers.SessionManager;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.services.utils.GsonRequest;
import com.dratevik.rrhh.uicore.services.utils.RequestQueueSingleton;
import com.dratevik.rrhh.uicore.ui.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import oto.birthdays.services.response.BirthdayListResponse;

public class BirthdaysServiceImpl implements IBirthdaysService {

    @Override
    public void getBirthdays(Context context,
                             int page,
                             Response.Listener<BirthdayListResponse> onResponse,
                             GenericResponseErrorListener onErrorResponse) {
        Map<String, String> paramsHeader = new HashMap<String, String>();
        SessionManager sessionManager = new SessionManager();
        // A new SessionManager is created on each call, and the token is read from the current
        // session when the request is built.
        paramsHeader.put("token", sessionManager.getSession().getToken());

        // The queue comes from a singleton, so requests from both methods share one queue.
        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

        // The page number is appended to the path; for example, page 3 gives SERVER_URL +
        // "/users/birthday/3", and the response body is parsed as BirthdayListResponse.
        GsonRequest<BirthdayListResponse> request =
                new GsonRequest<BirthdayListResponse>(Request.Method.GET,
                        Constants.SERVER_URL + "/users/birthday/" + page,
                        BirthdayListResponse.class,
                        onResponse,
                        onErrorResponse,
                        paramsHeader);

        // Returns immediately; Volley later calls onResponse or onErrorResponse with the outcome.
        queue.add(request);
    }

    @Override
    public void getAnniversary(Context context,
                             int page,
                             Response.Listener<BirthdayListResponse> onResponse,
                             GenericResponseErrorListener onErrorResponse) {
        Map<String, String> paramsHeader = new HashMap<String, String>();
        SessionManager sessionManager = new SessionManager();
        paramsHeader.put("token", sessionManager.getSession().getToken());

        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

        GsonRequest<BirthdayListResponse> request =
                new GsonRequest<BirthdayListResponse>(Request.Method.GET,
                        Constants.SERVER_URL + "/users/anniversary/" + page,
                        BirthdayListResponse.class,
                        onResponse,
                        onErrorResponse,
                        paramsHeader);

        queue.add(request);
    }
}
