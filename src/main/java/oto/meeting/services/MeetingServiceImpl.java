/*
 * Issues the meeting REST calls through Volley: listing a page of the feed, creating a post, and
 * fetching or deleting one post by id. Each method puts the session token into a token header,
 * builds a GsonRequest against Constants.SERVER_URL and adds it to the shared
 * RequestQueueSingleton queue. Each returns at once, and results arrive only through the listeners
 * passed in. A session must exist before any call, since the result of getSession() is used
 * directly.
 */
package oto.meeting.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.dratevik.rrhh.uicore.managers.SessionManager;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.services.utils.GsonRequest;
import com.dratevik.rrhh.uicore.services.utils.RequestQueueSingleton;
import com.dratevik.rrhh.uicore.ui.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import oto.meeting.data.models.PostMeeting;
import oto.meeting.services.responses.MeetingDetailResponse;
import oto.meeting.services.responses.MeetingListResponse;
import oto.meeting.services.responses.MeetingSendPostResponse;
import oto.meeting.ui.utils.ContentTypeAdapterFactory;

public class MeetingServiceImpl implements IMeetingService {

    private static final String TAG = MeetingServiceImpl.class.getSimpleName();

    @Override
    public void getMeetingFeed(Context context, int page, final Response.Listener<MeetingListResponse> responseListener, final GenericResponseErrorListener errorListener) {

        Map<String, String> paramsHeader = new HashMap<String, String>();

        SessionManager sessionManager = new SessionManager();
        paramsHeader.put("token", sessionManager.getSession().getToken());

        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

        GsonRequest<MeetingListResponse> gsonRequest = new GsonRequest<MeetingListResponse>(
                Request.Method.GET,
                Constants.SERVER_URL + "/content/meetings/list/" + page,
                MeetingListResponse.class,
                responseListener,
                errorListener,
                paramsHeader);

        queue.add(gsonRequest);
    }

    @Override
    public void sendPost(Context context, PostMeeting postMeeting, final Response.Listener<MeetingSendPostResponse> responseListener, final GenericResponseErrorListener errorListener) {

        Map<String, String> paramsHeader = new HashMap<String, String>();

        SessionManager sessionManager = new SessionManager();
        paramsHeader.put("token", sessionManager.getSession().getToken());

        // Collects the image paths as quoted, comma-separated JSON strings; the last one gets no
        // trailing comma, so paths a and b give "a","b".
        StringBuffer iamges = new StringBuffer();

        for (int i = 0; i < postMeeting.getImages().size(); i++) {
            if (i == postMeeting.getImages().size() - 1) {
                iamges.append("\"" + postMeeting.getImages().get(i) + "\"");
            } else {
                iamges.append("\"" + postMeeting.getImages().get(i) + "\",");
            }
        }
        // Clearing images makes Gson leave the field out, since Gson skips null fields by default;
        // it also changes the caller's object, whose images are null after this call.
        postMeeting.setImages(null);
        Gson gson = new Gson();
        String json = gson.toJson(postMeeting);
        // Drops the closing brace of Gson's output and appends the images array and a new brace;
        // with no images the body ends in "images": [] }.
        String jsonExport = json.substring(0, json.length() - 1) + ", \"images\": [" + iamges + "] }";

        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

        GsonRequest<MeetingSendPostResponse> gsonRequest = new GsonRequest<MeetingSendPostResponse>(
                Request.Method.POST,
                Constants.SERVER_URL + "/content/meetings",
                MeetingSendPostResponse.class,
                jsonExport,
                responseListener,
                errorListener,
                paramsHeader);

        queue.add(gsonRequest);
    }

    @Override
    public void getPostDetail(Context context, String id, final Response.Listener<MeetingDetailResponse> responseListener, final GenericResponseErrorListener errorListener) {

        Map<String, String> paramsHeader = new HashMap<String, String>();

        SessionManager sessionManager = new SessionManager();
        paramsHeader.put("token", sessionManager.getSession().getToken());

        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

        GsonRequest<MeetingDetailResponse> gsonRequest = new GsonRequest<MeetingDetailResponse>(
                Request.Method.GET,
                Constants.SERVER_URL + "/content/meetings/" + id,
                MeetingDetailResponse.class,
                responseListener,
                errorListener,
                paramsHeader,
                new ContentTypeAdapterFactory());

        queue.add(gsonRequest);
    }

    @Override
    public void removePost(Context context, String id, final Response.Listener<MeetingDetailResponse> responseListener, final GenericResponseErrorListener errorListener) {
        Map<String, String> paramsHeader = new HashMap<String, String>();

        SessionManager sessionManager = new SessionManager();
        paramsHeader.put("token", sessionManager.getSession().getToken());

        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

        GsonRequest<MeetingDetailResponse> gsonRequest = new GsonRequest<MeetingDetailResponse>(
                Request.Method.DELETE,
                Constants.SERVER_URL + "/content/meetings/" + id,
                MeetingDetailResponse.class,
                responseListener,
                errorListener,
                paramsHeader);

        queue.add(gsonRequest);
    }
}
