/*
 * Fetches the news feed a page at a time and a single news item by its string id, replying through
 * Volley listeners.
 */
package com.dratevik.rrhh.uicore.services.news;

import android.content.Context;

import com.android.volley.Response;
import com.dratevik.rrhh.uicore.services.common.responses.IContentItemResponse;
import com.dratevik.rrhh.uicore.services.common.responses.IContentListResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

public interface INewsService {

    /**
     * pag picks the page; current is boxed, so null is a legal third value besides true and false.
     */
    void getNewsFeed(Context context, int pag, Boolean current, Response.Listener<IContentListResponse> listenerResponse, GenericResponseErrorListener errorResponse);

    void getNewById(Context context, String newId, Response.Listener<IContentItemResponse> listenerResponse, GenericResponseErrorListener errorResponse);
}
