/*
 * Makes the two medicines HTTP calls through the shared Volley request queue and decodes JSON
 * replies into response classes with GsonRequest. Each method puts the current session token into
 * a header map, builds a request against Constants.SERVER_URL and adds it to the queue. The method
 * returns at once, and the result arrives later through the passed listeners. getMedicinesFeed
 * fetches a list for a named service with GET, and sendMedicinesOrder posts a MedicinesRequest
 * body.
 */
package oto.medicines.services;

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

import oto.medicines.services.request.MedicinesRequest;
import oto.medicines.services.responses.MedicinesListResponse;
import oto.medicines.services.responses.MedicinesOrderResponse;

public class MedicineServiceImpl implements IMedicinesService {

    @Override
    public void getMedicinesFeed(Context context, String serviceName, Response.Listener<MedicinesListResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
        Map<String, String> paramsHeader = new HashMap<>();

        SessionManager sessionManager = new SessionManager();
        // The token header is read from the session on each call and is not cached, so every
        // request carries the session current at that moment.
        paramsHeader.put("token", sessionManager.getSession().getToken());

        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();
        // serviceName is inserted as it is, with no URL encoding. For example, "x" gives
        // SERVER_URL + "/services/medicines/x/list".
        GsonRequest<MedicinesListResponse> request = new GsonRequest<>(
                Request.Method.GET,
                Constants.SERVER_URL + String.format("/services/medicines/%s/list",serviceName),
                MedicinesListResponse.class,
                onResponse,
                onErrorResponse,
                paramsHeader
        );

        queue.add(request);
    }

    @Override
    public void sendMedicinesOrder(Context context, MedicinesRequest medicinesRequest, Response.Listener<MedicinesOrderResponse> onResponse, GenericResponseErrorListener onErrorResponse) {
        Map<String, String> paramsHeader = new HashMap<>();

        SessionManager sessionManager = new SessionManager();
        paramsHeader.put("token", sessionManager.getSession().getToken());

        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();
        // Uses the same path root as the feed with no suffix. medicinesRequest is passed as the
        // body of the POST.
        GsonRequest<MedicinesOrderResponse> request = new GsonRequest<>(
                Request.Method.POST,
                Constants.SERVER_URL + "/services/medicines",
                MedicinesOrderResponse.class,
                medicinesRequest,
                onResponse,
                onErrorResponse,
                paramsHeader
        );

        // Adding the request to the queue is what starts it. Volley later calls onResponse or
        // onErrorResponse, never this method's caller directly.
        queue.add(request);
    }
}
