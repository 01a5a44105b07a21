/*
 * Builds and queues the HTTP calls of the benefits feature: paged feeds, exchange history,
 * categories, an exchange POST and a single benefit by id. Each method reads the session token
 * through SessionManager and sends it in a "token" header, builds a URL under
 * Constants.SERVER_URL, and adds a GsonRequest to the Volley queue from RequestQueueSingleton.
 * Nothing is returned; results and failures reach the caller only through the passed response
 * listener and GenericResponseErrorListener, after the method has returned.
 */
package oto.benefits.services;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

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

import oto.benefits.services.request.BenefitCategoriesResponse;
import oto.benefits.services.request.BenefitExchangeRequest;
import oto.benefits.services.responses.BenefitExchangeResponse;
import oto.benefits.services.responses.BenefitResponse;
import oto.benefits.services.responses.BenefitsExchangeHistoryListResponse;
import oto.benefits.services.responses.BenefitsListResponse;
import oto.benefits.ui.list.BenefitsListPresenter;

public class BenefitsServiceImpl implements IBenefitsService {

    private static final String TAG = BenefitsListPresenter.class.getSimpleName();

    /**
     * Maps type to a path segment (0 exchange, 1 company, 2 userExchange, any other value list)
     * and appends the page; an idCategory of -1 means no category filter. Example: type 1, page 3,
     * idCategory 5 requests /benefits/company/3?idCategory=5, while type 7, page 0, idCategory -1
     * requests /benefits/list/0.
     */
    @Override
    public void getBenefitsFeed(Context context, int type, int page, int idCategory,
                                Response.Listener<BenefitsListResponse> onResponse,
                                GenericResponseErrorListener onErrorResponse) {

        Map<String, String> paramsHeader = new HashMap<>();
        SessionManager sessionManager = new SessionManager();
        paramsHeader.put("token", sessionManager.getSession().getToken());
        String params = "";

        if (idCategory != -1) {
            params = "?idCategory=" + idCategory;
        }
        String benefitsType;
        if (type == 0) {
            benefitsType = "exchange";
        } else if (type == 1) {
            benefitsType = "company";
        } else if (type == 2){
            benefitsType = "userExchange";
        } else {
            benefitsType = "list";
        }
        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();
        GsonRequest<BenefitsListResponse> request = new GsonRequest<>(Request.Method.GET,
                Constants.SERVER_URL + String.format("/benefits/%s/%s", String.valueOf(benefitsType), String.valueOf(page)) + params,
                BenefitsListResponse.class,
                onResponse, onErrorResponse, paramsHeader);
        Log.d(TAG, request.toString());
        queue.add(request);
    }

    /**
     * Uses the same URL shape as getBenefitsFeed but recognises only type 2; any other type leaves
     * the segment empty, so page 2 with no category becomes /benefits//2.
     */
    @Override
    public void getBenefitsExchangeHistoryFeed(Context context, int type, int page, int idCategory,
                                Response.Listener<BenefitsExchangeHistoryListResponse> onResponse,
                                GenericResponseErrorListener onErrorResponse) {

        Map<String, String> paramsHeader = new HashMap<>();
        SessionManager sessionManager = new SessionManager();
        paramsHeader.put("token", sessionManager.getSession().getToken());
        String params = "";

        if (idCategory != -1) {
            params = "?idCategory=" + idCategory;
        }
        String benefitsType = "";
        if (type == 2){
            benefitsType = "userExchange";
        }
        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();
        GsonRequest<BenefitsExchangeHistoryListResponse> request = new GsonRequest<>(Request.Method.GET,
                Constants.SERVER_URL + String.format("/benefits/%s/%s", String.valueOf(benefitsType), String.valueOf(page)) + params,
                BenefitsExchangeHistoryListResponse.class,
                onResponse, onErrorResponse, paramsHeader);
        queue.add(request);
    }

    /**
     * Fetches the category list from a fixed path, with no paging or filter.
     */
    @Override
    public void getBenefitsCategories(Context context, Response.Listener<BenefitCategoriesResponse> onResponse,
                                      GenericResponseErrorListener onErrorResponse) {

        Map<String, String> paramsHeader = new HashMap<>();
        SessionManager sessionManager = new SessionManager();
        paramsHeader.put("token", sessionManager.getSession().getToken());

        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();
        GsonRequest<BenefitCategoriesResponse> request = new GsonRequest<>(Request.Method.GET,
                Constants.SERVER_URL + "/benefits/categories/list",
                BenefitCategoriesResponse.class,
                onResponse, onErrorResponse, paramsHeader);
        queue.add(request);
    }

    /**
     * Sends the exchange as a POST to /benefits, handing the request object to GsonRequest
     * together with the listeners; the header carries the same session token as the reads.
     */
    @Override
    public void exchangeBenefits(Context context, BenefitExchangeRequest benefit, Response.Listener<BenefitExchangeResponse> onResponse,
                                 GenericResponseErrorListener onErrorResponse) {

        Map<String, String> paramsHeader = new HashMap<>();
        SessionManager sessionManager = new SessionManager();
        paramsHeader.put("token", sessionManager.getSession().getToken());

        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();
        GsonRequest<BenefitExchangeResponse> request = new GsonRequest<>(Request.Method.POST,
                Constants.SERVER_URL + "/benefits",
                BenefitExchangeResponse.class,
                benefit, onResponse, onErrorResponse, paramsHeader);
        queue.add(request);
    }

    /**
     * Loads one benefit; the id is escaped with encodePathSegment so characters such as "/" or "?"
     * stay inside the single path segment instead of changing the route or starting a query.
     */
    @Override
    public void getById(Context context, String benefitId, Response.Listener<BenefitResponse> onResponse,
                        GenericResponseErrorListener onErrorResponse) {

        Map<String, String> paramsHeader = new HashMap<>();
        SessionManager sessionManager = new SessionManager();
        paramsHeader.put("token", sessionManager.getSession().getToken());

        RequestQueue queue = RequestQueueSingleton.getInstance(context).getRequestQueue();
        GsonRequest<BenefitResponse> request = new GsonRequest<>(Request.Method.GET,
                Constants.SERVER_URL + "/benefits/" + encodePathSegment(benefitId),
                BenefitResponse.class,
                onResponse, onErrorResponse, paramsHeader);
        queue.add(request);
    }

    /**
     * Uri.encode percent-escapes reserved characters but leaves "." as it is, so an id of exactly
     * "." or ".." would otherwise act as a dot segment resolving to the current or parent path.
     * Only those two cases are rewritten, so ".." becomes "%2E%2E"; any other id, including "a.b",
     * is returned as Uri.encode produced it.
     */
    private static String encodePathSegment(String segment) {
        String encoded = Uri.encode(segment);
        if (".".equals(encoded) || "..".equals(encoded)) {
            return encoded.replace(".", "%2E");
        }
        return encoded;
    }
}
