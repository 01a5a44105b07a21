/*
 * Builds authenticated Volley requests for the server's favorites endpoints and queues them on the
 * app-wide request queue. Each method follows the same steps. It reads the current session token
 * into a header map under "token", gets the queue from RequestQueueSingleton, builds a GsonRequest
 * against Constants.SERVER_URL with the caller's listeners, and adds it to the queue. The methods
 * return void, so the caller gets the outcome only through those listeners. List calls are GETs on
 * /content/{type}/favorite. Single-item calls are POSTs that insert the item id into that path.
 */
package com.dratevik.rrhh.uicore.services.favorites;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.dratevik.rrhh.uicore.managers.SessionManager;
import com.dratevik.rrhh.uicore.services.common.responses.IContentListResponse;
import com.dratevik.rrhh.uicore.services.directory.responses.IDirectoryListResponse;
import com.dratevik.rrhh.uicore.services.favorites.responses.FavoritesResponse;
import com.dratevik.rrhh.uicore.services.utils.ContentTypeAdapterFactory;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.services.utils.GsonRequest;
import com.dratevik.rrhh.uicore.services.utils.RequestQueueSingleton;
import com.dratevik.rrhh.uicore.ui.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class FavoritesServicesImpl implements IFavoritesService {
    private static final String TAG = "FavoritesServicesImpl";

    @Override
    public void addFavorite(Context context, String itemType, int idItem, Response.Listener<FavoritesResponse> listenerResponse, GenericResponseErrorListener errorResponse) {
        // The session token is sent as a request header named "token" rather than in the URL.
        Map<String, String> paramsHeader = new HashMap<>();
        SessionManager sm = new SessionManager();
        paramsHeader.put("token", sm.getSession().getToken());
        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();
        // The int id is formatted with %s, so itemType "news" and idItem 12 give
        // "/content/news/12/favorite".
        GsonRequest<FavoritesResponse> objRequest = new GsonRequest<>(Request.Method.POST, Constants.SERVER_URL + String.format("/content/%s/%s/favorite", itemType, idItem), FavoritesResponse.class, listenerResponse, errorResponse, paramsHeader);
        queue.add(objRequest);
    }

    @Override
    public void removeFavorite(Context context, String itemType, int idItem, Response.Listener<FavoritesResponse> listenerResponse, GenericResponseErrorListener errorResponse) {
        Map<String, String> paramsHeader = new HashMap<>();
        SessionManager sm = new SessionManager();
        paramsHeader.put("token", sm.getSession().getToken());
        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();
        // Sends a POST with no request object to the item's favorite path, e.g.
        // "/content/news/12/favorite" for itemType "news" and idItem 12.
        GsonRequest<FavoritesResponse> objRequest = new GsonRequest<>(Request.Method.POST, Constants.SERVER_URL + String.format("/content/%s/%s/favorite", itemType, idItem), FavoritesResponse.class, listenerResponse, errorResponse, paramsHeader);
        queue.add(objRequest);
    }

    @Override
    public void getFavorites(Context context, String itemType, Response.Listener<IContentListResponse> listenerResponse, GenericResponseErrorListener errorResponse) {
        Map<String, String> paramsHeader = new HashMap<>();
        SessionManager sm = new SessionManager();
        paramsHeader.put("token", sm.getSession().getToken());
        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();
        // Unlike getFavoritesUsers, this request is given a ContentTypeAdapterFactory for parsing
        // the IContentListResponse. With itemType "news" the URL is "/content/news/favorite".
        GsonRequest<IContentListResponse> objRequest = new GsonRequest<>(Request.Method.GET, Constants.SERVER_URL + String.format("/content/%s/favorite", itemType), IContentListResponse.class, listenerResponse, errorResponse, paramsHeader, new ContentTypeAdapterFactory());
        queue.add(objRequest);
    }

    @Override
    public void getFavoritesUsers(Context context, String itemType, Response.Listener<IDirectoryListResponse> listenerResponse, GenericResponseErrorListener errorResponse) {
        Map<String, String> paramsHeader = new HashMap<>();
        SessionManager sm = new SessionManager();
        paramsHeader.put("token", sm.getSession().getToken());
        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();
        // Calls the same /content/{itemType}/favorite URL as getFavorites, but parses the reply as
        // IDirectoryListResponse and supplies no adapter factory.
        GsonRequest<IDirectoryListResponse> objRequest = new GsonRequest<>(Request.Method.GET, Constants.SERVER_URL + String.format("/content/%s/favorite", itemType), IDirectoryListResponse.class, listenerResponse, errorResponse, paramsHeader);
        queue.add(objRequest);
    }

}
