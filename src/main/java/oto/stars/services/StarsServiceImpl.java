/*
 * Makes the star-related HTTP calls through Volley: one posts a star and two fetch star lists.
 * Each method puts the current session token in a "token" header and builds a URL on
 * Constants.SERVER_URL. It then wraps the URL in a GsonRequest that maps the JSON reply to the
 * given response class and adds that request to the shared RequestQueue. The calls return at once,
 * and results arrive later through the onResponse or onErrorResponse listener that the caller
 * passes in.
 */
package oto.stars.services;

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

import oto.stars.R;
import oto.stars.services.request.StarRequest;
import oto.stars.services.responses.StarsListResponse;
import oto.stars.services.responses.StarsResponse;
import oto.stars.services.responses.StarsUserListResponse;

public class StarsServiceImpl implements IStarsService {

    @Override
    public void sendStars(Context context, StarRequest starRequest, Response.Listener<StarsResponse> onResponse, GenericResponseErrorListener onErrorResponse) {

        // The session token goes in a header named "token" on every request. A new SessionManager
        // is created per call and asked for the current session.
        Map<String, String> paramsHeader = new HashMap<>();
        SessionManager sessionManager = new SessionManager();
        paramsHeader.put("token", sessionManager.getSession().getToken());
        // The queue comes from RequestQueueSingleton, so every call in this class goes through the
        // same Volley queue.
        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();
        String loginURL = Constants.SERVER_URL+"/stars";
        // This GsonRequest overload takes starRequest as the body of the POST. The two GET methods
        // below use the overload without a body.
        GsonRequest<StarsResponse> loginRequest = new GsonRequest<>(
                Request.Method.POST,
                loginURL,
                StarsResponse.class,
                starRequest,
                onResponse,
                onErrorResponse, paramsHeader);
        // add it to the RequestQueue
        queue.add(loginRequest);
    }

    @Override
    public void getStarsList(Context context, String type, String year, Response.Listener<StarsListResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
        Map<String, String> paramsHeader = new HashMap<>();
        SessionManager sessionManager = new SessionManager();
        paramsHeader.put("token", sessionManager.getSession().getToken());

        // The URL is SERVER_URL, then the url_send_star string resource, then "/" and type. A year
        // that is not null adds one more path segment.
        String loginURL = Constants.SERVER_URL+context.getResources().getString(R.string.url_send_star)+"/"+type;
        if(year != null) {
            loginURL += "/"+year;
        }
        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();
        GsonRequest<StarsListResponse> loginRequest = new GsonRequest<>(
                Request.Method.GET,
                loginURL,
                StarsListResponse.class,
                onResponse,
                onErrorResponse, paramsHeader);
        // add it to the RequestQueue
        queue.add(loginRequest);
    }

    @Override
    public void getStarsReceived(Context context, int id, String year, Response.Listener<StarsUserListResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
        Map<String, String> paramsHeader = new HashMap<>();
        SessionManager sessionManager = new SessionManager();
        paramsHeader.put("token", sessionManager.getSession().getToken());

        // Follows the same pattern with "/user/" and the numeric id. With id 42 and a null year
        // the URL ends in "/user/42", and a non-null year appends "/" and that year.
        String loginURL = Constants.SERVER_URL+context.getResources().getString(R.string.url_send_star)+"/user/"+id;
        if(year != null) {
            loginURL += "/"+year;
        }
        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();
        GsonRequest<StarsUserListResponse> loginRequest = new GsonRequest<>(
                Request.Method.GET,
                loginURL,
                StarsUserListResponse.class,
                onResponse,
                onErrorResponse, paramsHeader);
        // add it to the RequestQueue
        queue.add(loginRequest);
    }
}
