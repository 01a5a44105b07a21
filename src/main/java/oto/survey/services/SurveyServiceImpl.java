/*
 * Builds the authenticated HTTP calls for surveys and queues them; results come back only through
 * the listeners passed in, never as return values. Each method follows the same steps: it puts the
 * current session token into a "token" header map, takes the shared Volley queue for the context,
 * builds a GsonRequest and adds it to the queue. The two GET methods parse their replies with
 * ContentTypeAdapterFactory, so survey content is turned into concrete model objects. The POST
 * method builds its request from surveyRequest and a URL path read from string resources.
 */
package oto.survey.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.dratevik.rrhh.uicore.managers.SessionManager;
import com.dratevik.rrhh.uicore.services.common.responses.IContentItemResponse;
import com.dratevik.rrhh.uicore.services.common.responses.IContentListResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.services.utils.GsonRequest;
import com.dratevik.rrhh.uicore.services.utils.RequestQueueSingleton;
import com.dratevik.rrhh.uicore.ui.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import oto.survey.R;
import oto.survey.services.requests.SurveyRequest;
import oto.survey.services.responses.SurveyResponse;
import oto.survey.services.utils.ContentTypeAdapterFactory;

public class SurveyServiceImpl implements ISurveyService {

    /**
     * Chooses between the current and past survey lists by the `current` flag, which is
     * auto-unboxed and so must not be null. For example, current true and page 3 give SERVER_URL +
     * "/content/survey/list/3", while current false gives ".../content/survey/past/3".
     */
    @Override
    public void getSurvey(final Context context, int page, Boolean current, Response.Listener<IContentListResponse> successResponse, GenericResponseErrorListener errorResponse) {

        Map<String, String> paramsHeader = new HashMap<>();

        SessionManager manager = new SessionManager();
        // The session must already exist, because getSession() is dereferenced straight away to
        // read the token.
        paramsHeader.put("token", manager.getSession().getToken());

        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();
        GsonRequest<IContentListResponse> gsonRequest = new GsonRequest<>(
                Request.Method.GET,
                (Constants.SERVER_URL + ((current) ? "/content/survey/list/" : "/content/survey/past/") + (page)),
                IContentListResponse.class,
                successResponse,
                errorResponse,
                paramsHeader,
                new ContentTypeAdapterFactory()
        );

        // The request runs asynchronously, so the method returns before any response arrives.
        queue.add(gsonRequest);

    }

    /**
     * Fetches one survey at SERVER_URL + "/content/survey/" + id; the id is appended as given,
     * with no encoding.
     */
    @Override
    public void getSurveyById(Context context, String id, Response.Listener<IContentItemResponse> successResponse, GenericResponseErrorListener errorResponse) {
        Map<String, String> paramsHeader = new HashMap<>();

        SessionManager manager = new SessionManager();
        paramsHeader.put("token", manager.getSession().getToken());

        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();
        GsonRequest<IContentItemResponse> gsonRequest = new GsonRequest<>(
                Request.Method.GET,
                (Constants.SERVER_URL + "/content/survey/" + id),
                IContentItemResponse.class,
                successResponse,
                errorResponse,
                paramsHeader,
                new ContentTypeAdapterFactory()
        );

        queue.add(gsonRequest);
    }

    /**
     * Posts the answers, handing surveyRequest to GsonRequest together with the listeners and the
     * token header. Unlike the GET calls, it does not pass ContentTypeAdapterFactory.
     */
    @Override
    public void sendSurvey(Context context, SurveyRequest surveyRequest, Response.Listener<SurveyResponse> successResponse, GenericResponseErrorListener errorResponse) {
        Map<String, String> paramsHeader = new HashMap<String, String>();

        SessionManager manager = new SessionManager();
        paramsHeader.put("token", manager.getSession().getToken());

        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();
        GsonRequest<SurveyResponse> gsonRequest = new GsonRequest<SurveyResponse>(
                Request.Method.POST,
                Constants.SERVER_URL + context.getResources().getString(R.string.url_send_survey),
                SurveyResponse.class,
                surveyRequest,
                successResponse,
                errorResponse,
                paramsHeader
        );

        queue.add(gsonRequest);

    }
}
