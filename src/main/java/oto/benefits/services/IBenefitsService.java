/*
 * Network contract for benefits: paged lists and exchange history by type, page and category, the
 * category list, exchanging a benefit, and loading one benefit by id. Every call takes a Context
 * and answers through a Volley listener on success or a GenericResponseErrorListener on failure.
 */
package oto.benefits.services;

import android.content.Context;

import com.android.volley.Response;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

import oto.benefits.services.request.BenefitCategoriesResponse;
import oto.benefits.services.request.BenefitExchangeRequest;
import oto.benefits.services.responses.BenefitExchangeResponse;
import oto.benefits.services.responses.BenefitResponse;
import oto.benefits.services.responses.BenefitsExchangeHistoryListResponse;
import oto.benefits.services.responses.BenefitsListResponse;

public interface IBenefitsService {

    void getBenefitsFeed(Context context, int type, int page, int idCategory,
                         Response.Listener<BenefitsListResponse> onResponse,
                         GenericResponseErrorListener onErrorResponse);

    /**
     * Takes the same type, page and category arguments as the benefit feed, but each page holds
     * exchange entries.
     */
    void getBenefitsExchangeHistoryFeed(Context context, int type, int page, int idCategory,
                                        Response.Listener<BenefitsExchangeHistoryListResponse> onResponse,
                                        GenericResponseErrorListener onErrorResponse);

    void getBenefitsCategories(Context context, Response.Listener<BenefitCategoriesResponse> onResponse,
                               GenericResponseErrorListener onErrorResponse);

    /**
     * The request body carries only the numeric benefit id.
     */
    void exchangeBenefits(Context context, BenefitExchangeRequest benefit, Response.Listener<BenefitExchangeResponse> onResponse,
                          GenericResponseErrorListener onErrorResponse);

    /**
     * The id here is a String, whereas BenefitExchangeRequest takes an int.
     */
    void getById(Context context, String benefitId, Response.Listener<BenefitResponse> onResponse,
                 GenericResponseErrorListener onErrorResponse);
}
