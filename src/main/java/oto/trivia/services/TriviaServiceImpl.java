/*
 * Builds token-authenticated Volley requests to the trivia backend: a page of the current or past
 * trivia list, one trivia by id, and a POST of the user's answers. Each method puts the session
 * token into a "token" header and reads a path from string resources. It appends that path to
 * Constants.SERVER_URL and adds a GsonRequest to the shared request queue. Results come back
 * later, through the listeners the caller passes in. The two GET requests also pass a new
 * ContentTypeAdapterFactory so the response body can be parsed into content items.
 */
package oto.trivia.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.dratevik.rrhh.uicore.managers.SessionManager;
import com.dratevik.rrhh.uicore.services.common.responses.IContentItemResponse;
import com.dratevik.rrhh.uicore.services.common.responses.IContentListResponse;
import com.dratevik.rrhh.uicore.services.utils.ContentTypeAdapterFactory;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.services.utils.GsonRequest;
import com.dratevik.rrhh.uicore.services.utils.RequestQueueSingleton;
import com.dratevik.rrhh.uicore.ui.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import oto.trivia.R;
import oto.trivia.services.requests.TriviaRequest;
import oto.trivia.services.responses.TriviaResponse;

public class TriviaServiceImpl implements ITriviaService {
    @Override
    public void getTrivia(Context context, int page, Boolean current, Response.Listener<IContentListResponse> onResponse, GenericResponseErrorListener onErrorResponse) {

        // A new header map is built for each call, so a token read now is never reused from an
        // earlier request.
        Map<String, String> paramsHeader = new HashMap<String, String>();
        SessionManager sessionManager = new SessionManager();
        // The token is read from the session each time, so the session must exist when the call is
        // made.
        paramsHeader.put("token", sessionManager.getSession().getToken());
        String s;
        // current is unboxed here, so it must not be null; true picks the current-list path and
        // false picks the past-list path.
        if (current) {
            s = context.getResources().getString(R.string.url_get_trivia_list);

        } else {
            s = context.getResources().getString(R.string.url_get_trivia_past);
        }
        // One queue is shared through the singleton, so every request from this class goes through
        // the same dispatcher.
        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

        // The page number is added to the end of the path as text with no separator; for example,
        // page 2 gives SERVER_URL + path + "2".
        GsonRequest<IContentListResponse> request = new GsonRequest<IContentListResponse>(Request.Method.GET, Constants.SERVER_URL+s+page, IContentListResponse.class, onResponse, onErrorResponse, paramsHeader, new ContentTypeAdapterFactory());
        // Adding the request only queues it; onResponse or onErrorResponse runs after the network
        // call ends.
        queue.add(request);
    }

    @Override
    public void getTriviaById(Context context, String id, Response.Listener<IContentItemResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
        Map<String, String> paramsHeader = new HashMap<String, String>();
        SessionManager sessionManager = new SessionManager();
        paramsHeader.put("token",sessionManager.getSession().getToken() );
        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

        // The id is added to the end of the by-id path as it is given, with no encoding.
        GsonRequest<IContentItemResponse> request = new GsonRequest<IContentItemResponse>(Request.Method.GET, Constants.SERVER_URL+context.getResources().getString(R.string.url_get_trivia_by_id)+id, IContentItemResponse.class, onResponse, onErrorResponse, paramsHeader, new ContentTypeAdapterFactory());
        queue.add(request);
    }

    @Override
    public void sendTrivia(Context context, TriviaRequest triviaRequest, Response.Listener<TriviaResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
        Map<String, String> paramsHeader = new HashMap<String, String>();
        SessionManager sessionManager = new SessionManager();
        paramsHeader.put("token", sessionManager.getSession().getToken());
        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

        // triviaRequest is passed as the POST body; unlike the GET calls, no adapter factory is
        // given, because the TriviaResponse body is not polymorphic content.
        GsonRequest<TriviaResponse> request = new GsonRequest<TriviaResponse>(Request.Method.POST, Constants.SERVER_URL+context.getResources().getString(R.string.url_send_trivia), TriviaResponse.class, triviaRequest, onResponse, onErrorResponse, paramsHeader);

        queue.add(request);
    }
}
