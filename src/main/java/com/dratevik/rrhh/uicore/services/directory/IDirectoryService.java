/*
 * Contract for fetching one page of the user directory, narrowed by a filter map, with results
 * delivered to listeners.
 */
package com.dratevik.rrhh.uicore.services.directory;

import android.content.Context;

import com.android.volley.Response;
import com.dratevik.rrhh.uicore.services.directory.responses.IDirectoryListResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

import java.util.Map;

public interface IDirectoryService {

    /**
     * page selects the page; the map holds string filter keys and values; the reply's morePages
     * tells whether to ask for the next page.
     */
    void getDirectoryList(Context context, int page, Map<String, String> filter, Response.Listener<IDirectoryListResponse> onResponse, GenericResponseErrorListener onErrorResponse);
}
