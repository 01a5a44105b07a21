/*
 * Declares the favourites calls: add or remove one item of a given type, and list the favourites
 * of a type either as content items or as directory people. Every method returns void and reports
 * through the Volley listener or the shared error listener.
 */
package com.dratevik.rrhh.uicore.services.favorites;

import android.content.Context;

import com.android.volley.Response;
import com.dratevik.rrhh.uicore.services.common.responses.IContentListResponse;
import com.dratevik.rrhh.uicore.services.directory.responses.IDirectoryListResponse;
import com.dratevik.rrhh.uicore.services.favorites.responses.FavoritesResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

public interface IFavoritesService {

    /**
     * Add and remove take the same item type and numeric id and answer with the same
     * FavoritesResponse.
     */
    void addFavorite(Context context, String itemType, int idItem, Response.Listener<FavoritesResponse> listenerResponse, GenericResponseErrorListener errorResponse);

    void removeFavorite(Context context, String itemType, int idItem, Response.Listener<FavoritesResponse> listenerResponse, GenericResponseErrorListener errorResponse);

    void getFavorites(Context context, String itemType, Response.Listener<IContentListResponse> listenerResponse, GenericResponseErrorListener errorResponse);

    void getFavoritesUsers(Context context, String itemType, Response.Listener<IDirectoryListResponse> listenerResponse, GenericResponseErrorListener errorResponse);
}
