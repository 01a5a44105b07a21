/*
 * Fetches the directory filter definitions with a token-authenticated GET to /users/filters and
 * hands the parsed FilterResponse to onResponse.
 */
package com.dratevik.rrhh.uicore.services.directory.filters;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.dratevik.rrhh.uicore.managers.SessionManager;
import com.dratevik.rrhh.uicore.services.directory.filters.responses.FilterResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.services.utils.GsonRequest;
import com.dratevik.rrhh.uicore.services.utils.RequestQueueSingleton;
import com.dratevik.rrhh.uicore.ui.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class FilterServiceImpl implements IFilterService {
	@Override
	public void getFilters(Context context, Map<String, String> filter, Response.Listener<FilterResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
		Map<String, String> paramsHeader = new HashMap<>();
		SessionManager sessionManager = new SessionManager();
		// Requires a stored session, since getSession() is dereferenced directly for the token
		// header.
		paramsHeader.put("token", sessionManager.getSession().getToken());

		RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

		// No body or query parameters are sent; the token header is the only input to this
		// request.
		GsonRequest<FilterResponse> request = new GsonRequest<>(Request.Method.GET
				, Constants.SERVER_URL + "/users/filters"
				, FilterResponse.class
				, onResponse
				, onErrorResponse
				, paramsHeader);

		queue.add(request);
	}
}
