/*
 * Server calls of the stars feature: send a star, fetch a list of stars by type and year, and
 * fetch the stars that one user received in a year.
 */
package oto.stars.services;

import android.content.Context;

import com.android.volley.Response;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

import oto.stars.services.request.StarRequest;
import oto.stars.services.responses.StarsListResponse;
import oto.stars.services.responses.StarsResponse;
import oto.stars.services.responses.StarsUserListResponse;

public interface IStarsService {

    /**
     * The StarRequest carries the target user id and a comment; StarsResponse returns a result
     * flag and an error text.
     */
    void sendStars(Context context, StarRequest starRequest, Response.Listener<StarsResponse> onResponse, GenericResponseErrorListener onErrorResponse);

    void getStarsList(Context context, String type, String year, Response.Listener<StarsListResponse> onResponse, GenericResponseErrorListener onErrorResponse);

    void getStarsReceived(Context context, int id, String year, Response.Listener<StarsUserListResponse> onResponse, GenericResponseErrorListener onErrorResponse);
}
