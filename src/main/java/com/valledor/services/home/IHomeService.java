/*
 * Contract for fetching one page of the home feed, optionally narrowed by a search term, with the
 * result or failure returned through callbacks.
 */
package com.valledor.services.home;

import android.content.Context;

import com.android.volley.Response;
import com.valledor.services.home.responses.HomeFeedResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

public interface IHomeService {
    void getHomeFeed(Context context, int pageIndex, String term, Response.Listener<HomeFeedResponse> onResponse, GenericResponseErrorListener onErrorResponse);
}
