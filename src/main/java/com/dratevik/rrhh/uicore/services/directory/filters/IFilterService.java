/*
 * Contract for fetching directory filter values, taking the current filter map and reporting
 * through listeners.
 */
package com.dratevik.rrhh.uicore.services.directory.filters;

import android.content.Context;

import com.android.volley.Response;
import com.dratevik.rrhh.uicore.services.directory.filters.responses.FilterResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

import java.util.Map;

public interface IFilterService {

    void getFilters(Context context, Map<String, String> filter, Response.Listener<FilterResponse> onResponse, GenericResponseErrorListener onErrorResponse);
}
