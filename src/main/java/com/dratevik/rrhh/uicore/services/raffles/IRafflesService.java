/*
 * Lists raffles page by page, loads one by id, and joins or leaves one; each call answers through
 * onResponse or onErrorResponse.
 */
package com.dratevik.rrhh.uicore.services.raffles;

import android.content.Context;

import com.android.volley.Response;
import com.dratevik.rrhh.uicore.services.common.responses.IContentItemResponse;
import com.dratevik.rrhh.uicore.services.common.responses.IContentListResponse;
import com.dratevik.rrhh.uicore.services.raffles.requests.ParticipateRaffleRequest;
import com.dratevik.rrhh.uicore.services.raffles.responses.ParticipateRaffleResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

public interface IRafflesService {

    /**
     * Same paging shape as the news feed: a page number plus a boxed current flag that may be
     * null.
     */
    void getRaffles(Context context, int page, Boolean current, Response.Listener<IContentListResponse> onResponse, GenericResponseErrorListener onErrorResponse);

    void getRafflesById(Context context, String id, Response.Listener<IContentItemResponse> onResponse, GenericResponseErrorListener onErrorResponse);

    /**
     * Joining and leaving share this call; the request's remove flag chooses which.
     */
    void participateRaffle(Context context, ParticipateRaffleRequest params, Response.Listener<ParticipateRaffleResponse> onResponse, GenericResponseErrorListener onErrorResponse);
}
