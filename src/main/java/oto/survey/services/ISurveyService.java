/*
 * Server calls for surveys: a paged list, one survey by id, and sending answers. Each result comes
 * through its Response listener or through errorResponse.
 */
package oto.survey.services;

import android.content.Context;

import com.android.volley.Response;
import com.dratevik.rrhh.uicore.services.common.responses.IContentItemResponse;
import com.dratevik.rrhh.uicore.services.common.responses.IContentListResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

import oto.survey.services.requests.SurveyRequest;
import oto.survey.services.responses.SurveyResponse;

public interface ISurveyService {

    /**
     * current is a boxed Boolean, so a caller can pass null as well as true or false.
     */
    void getSurvey(Context context, int page, Boolean current, Response.Listener<IContentListResponse> successResponse, GenericResponseErrorListener errorResponse);

    void getSurveyById(Context context, String id, Response.Listener<IContentItemResponse> successResponse, GenericResponseErrorListener errorResponse);

    /**
     * The request holds the survey id and each question's answers; SurveyResponse has no fields.
     */
    void sendSurvey(Context context, SurveyRequest surveyRequest, Response.Listener<SurveyResponse> successResponse, GenericResponseErrorListener errorResponse);
}
