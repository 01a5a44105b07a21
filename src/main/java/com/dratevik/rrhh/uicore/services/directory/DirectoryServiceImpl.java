/*
 * Requests one page of the user directory, turning the filter map into a query string appended
 * after the page number. The session token always goes in a header, and the reply is parsed into
 * IDirectoryListResponse and delivered through the listeners.
 */
package com.dratevik.rrhh.uicore.services.directory;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.dratevik.rrhh.uicore.managers.SessionManager;
import com.dratevik.rrhh.uicore.services.directory.responses.IDirectoryListResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.services.utils.GsonRequest;
import com.dratevik.rrhh.uicore.services.utils.RequestQueueSingleton;
import com.dratevik.rrhh.uicore.ui.utils.Constants;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DirectoryServiceImpl implements IDirectoryService {
	@Override
	public void getDirectoryList(Context context, int page, Map<String, String> filter, Response.Listener<IDirectoryListResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
		Map<String, String> paramsHeader = new HashMap<>();
		SessionManager sessionManager = new SessionManager();
		// Requires a stored session, since its token is read directly.
		paramsHeader.put("token", sessionManager.getSession().getToken());

		String stringGet = "";
		Boolean firstTime = true;

		Set<Map.Entry<String, String>> entrySet = filter.entrySet();

		for (Map.Entry entry : entrySet) {
			String keyName = entry.getKey().toString();

			String params;

			// Keys may carry a "#" suffix; only the part before it is sent as parameter name
			if (keyName.indexOf("#") > -1)
				params = keyName.substring(0, keyName.indexOf("#")) + "=" + Uri.encode(entry.getValue().toString());
			else
				params = entry.getKey() + "=" + Uri.encode(entry.getValue().toString());

			// The first parameter is prefixed with ? and later ones with &. An empty filter leaves
			// the URL as /users/list/{page}.
			if (firstTime) {
				firstTime = false;
				stringGet = stringGet + "?" + params;
			} else {
				stringGet = stringGet + "&" + params;
			}
		}

		RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();

		// For page 2 and a filter {dept=Sales, city#1=New York}, the URL ends in
		// /users/list/2?dept=Sales&city=New%20York, with the parameters in the map's iteration
		// order.
		GsonRequest<IDirectoryListResponse> request = new GsonRequest<>(Request.Method.GET
				, Constants.SERVER_URL + "/users/list/" + page + stringGet
				, IDirectoryListResponse.class
				, onResponse
				, onErrorResponse
				, paramsHeader);

		queue.add(request);
	}
}
