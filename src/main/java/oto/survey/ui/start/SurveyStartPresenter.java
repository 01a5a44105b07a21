/*
 * Fetches a single survey by id for the start screen and hands the outcome back to
 * ISurveyStartView. The returned content goes to showItemDetail, and any transport error goes to
 * onItemError after being logged. Each call to getById builds a new service and a fresh pair of
 * callbacks.
 */
package oto.survey.ui.start;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratevik.rrhh.uicore.data.models.Survey;
import com.dratevik.rrhh.uicore.services.common.responses.IContentItemResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.common.presenters.DetailPresenter;

import oto.survey.services.SurveyServiceImpl;

public class SurveyStartPresenter extends DetailPresenter implements ISurveyStartPresenter {
    private static final String TAG = "SurveyStartPresenter";
    private ISurveyStartView iSurveyStartView;
    private Survey survey;

    public SurveyStartPresenter(ISurveyStartView iSurveyStartView) {
        this.iSurveyStartView = iSurveyStartView;
    }

    @Override
    public Survey getSurvey() {
        return survey;
    }

    @Override
    public void getById(String id) {
        SurveyServiceImpl surveyService = new SurveyServiceImpl();
        // Each call sends its own request and nothing here suppresses a repeat, so every answer
        // reaches the view.
        surveyService.getSurveyById(iSurveyStartView.getActivityContext(), id, onItemResponse(), onItemError());
    }

    private Response.Listener<IContentItemResponse> onItemResponse() {
        return new Response.Listener<IContentItemResponse>() {
            @Override
            public void onResponse(IContentItemResponse response) {
                // The content is passed on without a type check; the view casts it to Survey.
                iSurveyStartView.showItemDetail(response.getContent());
            }
        };
    }

    private GenericResponseErrorListener onItemError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                // Errors are logged and reported to the view.
                Log.d(TAG, "error: " + error.getMessage());
                iSurveyStartView.onItemError();
            }
        };
    }
}
