/*
 * Fetches the user directory, with images, from the server through a Volley GET request and parses
 * the JSON into a MemoryUsersListResponse with GsonRequest. The current session token is sent as a
 * "token" header. The result or error reaches the caller's listeners asynchronously.
 */
package oto.memory.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.dratevik.rrhh.uicore.managers.SessionManager;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.services.utils.GsonRequest;
import com.dratevik.rrhh.uicore.services.utils.RequestQueueSingleton;
import com.dratevik.rrhh.uicore.ui.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import oto.memory.services.reponse.MemoryUsersListResponse;

public class MemoryServiceImpl implements IMemoryService {
    @Override
    public void getDirectoryList(Context context, Response.Listener<MemoryUsersListResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
        Map<String, String> paramsHeader = new HashMap<>();
        SessionManager sessionManager = new SessionManager();
        // The token is read from the session when the call is made, so the request carries
        // whatever token is stored at that moment.
        paramsHeader.put("token", sessionManager.getSession().getToken());
        final RequestQueue queue  = RequestQueueSingleton.getInstance(context).getRequestQueue();
        GsonRequest<MemoryUsersListResponse> request = new GsonRequest<MemoryUsersListResponse>(
                Request.Method.GET,
                Constants.SERVER_URL + "/users/list?image=true",
                MemoryUsersListResponse.class,
                onResponse,
                onErrorResponse,
                paramsHeader);
        // Queuing the request starts it and the method returns at once. Volley later calls
        // onResponse or onErrorResponse on its delivery thread, which is the main thread by
        // default.
        queue.add(request);

    }
}
