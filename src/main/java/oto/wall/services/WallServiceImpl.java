/*
 * Builds the wall module's HTTP calls with Volley: listing the feed from a given offset, creating
 * a post, fetching one post and deleting one. Each method reads the session token into a "token"
 * header, takes the shared request queue from RequestQueueSingleton, wraps a GsonRequest around a
 * SERVER_URL path and adds it to the queue. Each method returns at once, and results and failures
 * arrive only through the listeners passed in.
 */
package oto.wall.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.dratevik.rrhh.uicore.data.models.Post;
import com.dratevik.rrhh.uicore.managers.SessionManager;
import com.dratevik.rrhh.uicore.services.common.responses.IContentItemResponse;
import com.dratevik.rrhh.uicore.services.utils.ContentTypeAdapterFactory;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.services.utils.GsonRequest;
import com.dratevik.rrhh.uicore.services.utils.RequestQueueSingleton;
import com.dratevik.rrhh.uicore.ui.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import oto.wall.services.responses.WallDetailResponse;
import oto.wall.services.responses.WallListResponse;
import oto.wall.services.responses.WallSendPostResponse;

public class WallServiceImpl implements IWallService {

    private static final String TAG = WallServiceImpl.class.getSimpleName();

    @Override
    public void getWallFeed(Context context, int startFrom, Response.Listener<WallListResponse> onResponse, GenericResponseErrorListener onErrorResponse) {

        // Each call builds a fresh header map and reads the token from the stored session at call
        // time, so a session must exist before any of these methods runs.
        Map<String, String> paramsHeader = new HashMap<>();
        SessionManager sessionManager = new SessionManager();
        paramsHeader.put("token", sessionManager.getSession().getToken());

        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

        GsonRequest<WallListResponse> request = new GsonRequest<>(
                Request.Method.GET,
                Constants.SERVER_URL + "/content/wall/list/"+startFrom,
                WallListResponse.class,
                onResponse,
                onErrorResponse,
                paramsHeader
        );

        queue.add(request);

    }

    @Override
    public void sendPost(Context context, Post post, Response.Listener<WallSendPostResponse> onResponse, GenericResponseErrorListener onErrorResponse) {

        Map<String, String> paramsHeader = new HashMap<>();
        SessionManager sessionManager = new SessionManager();
        paramsHeader.put("token", sessionManager.getSession().getToken());

        // Builds the inside of a JSON string array by hand. Each image is wrapped in double
        // quotes, with commas between items and none after the last, so images a.jpg and b.jpg
        // give "a.jpg","b.jpg". An empty list leaves the buffer empty, which gives "images": [].
        StringBuffer iamges = new StringBuffer();

        for (int i = 0; i < post.getImages().size(); i++) {
            if (i == post.getImages().size()-1)
                iamges.append("\"" +post.getImages().get(i)+ "\"");
            else
                iamges.append("\"" +post.getImages().get(i)+ "\",");
        }

        // Clearing the images makes Gson skip the field, since it leaves out null fields by
        // default, so the key is written only once below. The caller's post object keeps images
        // null after this call.
        post.setImages(null);

        String json = new Gson().toJson(post);

        // Replace the closing brace of the serialized post with the images array
        String jsonExport = json.substring(0, json.length()-1)+", \"images\": [" + iamges +"] }";

        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

        // Unlike the GET calls, this request sends the hand-built JSON as its body. For example,
        // {"title":"x"} is sent as {"title":"x", "images": ["a.jpg","b.jpg"] }.
        GsonRequest<WallSendPostResponse> request = new GsonRequest<>(
                Request.Method.POST,
                Constants.SERVER_URL + "/content/wall",
                WallSendPostResponse.class,
                jsonExport,
                onResponse,
                onErrorResponse,
                paramsHeader
        );

        queue.add(request);

    }

    @Override
    public void getPostDetail(Context context,
                                String id,
                                Response.Listener<IContentItemResponse> onResponse,
                                GenericResponseErrorListener onErrorResponse) {


        Map<String, String> paramsHeader = new HashMap<>();
        SessionManager sessionManager = new SessionManager();
        paramsHeader.put("token", sessionManager.getSession().getToken());

        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

        // The declared result type here is the interface IContentItemResponse. Only this call
        // passes a ContentTypeAdapterFactory to the request, and the presenter later casts the
        // content to Post.
        GsonRequest<IContentItemResponse> request = new GsonRequest<>(
                Request.Method.GET,
                Constants.SERVER_URL + "/content/wall/"+id,
                IContentItemResponse.class,
                onResponse,
                onErrorResponse,
                paramsHeader,
                new ContentTypeAdapterFactory()
        );

        queue.add(request);

    }

    @Override
    public void removePost(Context context,
                           String post_id,
                           Response.Listener<WallDetailResponse> responseListener,
                           GenericResponseErrorListener errorListener) {

        Map<String, String> paramsHeader = new HashMap<>();
        SessionManager sessionManager = new SessionManager();
        paramsHeader.put("token", sessionManager.getSession().getToken());

        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

        // Sends DELETE to the same path that getPostDetail reads, and parses the response as
        // WallDetailResponse, whose result flag the presenter checks.
        GsonRequest<WallDetailResponse> request = new GsonRequest<>(
                Request.Method.DELETE,
                Constants.SERVER_URL + "/content/wall/"+post_id,
                WallDetailResponse.class,
                responseListener,
                errorListener,
                paramsHeader
        );

        queue.add(request);
    }
}
