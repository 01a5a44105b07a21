/*
 * Holds the survey being shown and turns the user's selections into a submission. The constructor
 * takes the survey from the intent extra "intent_object". When the screen opens by id, the survey
 * arrives later through getById and the view's showItemDetail, which calls setSurvey. sendSurvey
 * collects the selected option ids and free text for each question and posts them through
 * SurveyServiceImpl only when every question has an answer. Network replies are passed to the
 * view: a load goes to showItemDetail, a successful send goes to onSurveyComplete, and any failure
 * goes to onSurveyError.
 */
package oto.survey.ui.detail;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratevik.rrhh.uicore.data.models.Answered;
import com.dratevik.rrhh.uicore.data.models.Survey;
import com.dratevik.rrhh.uicore.data.models.SurveyOptions;
import com.dratevik.rrhh.uicore.data.models.SurveyQuestions;
import com.dratevik.rrhh.uicore.services.common.responses.IContentItemResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.common.presenters.DetailPresenter;

import java.util.ArrayList;
import java.util.List;

import oto.survey.services.SurveyServiceImpl;
import oto.survey.services.requests.SurveyRequest;
import oto.survey.services.responses.SurveyResponse;

public class SurveyDetailPresenter extends DetailPresenter implements ISurveyDetailPresenter {

    private ISurveyDetailView iSurveyDetailView;

    private Survey survey;

    private static final String TAG = "SurveyDetailPresenter";

    public SurveyDetailPresenter(ISurveyDetailView iSurveyDetailView) {
        this.iSurveyDetailView = iSurveyDetailView;

        // The view's context must be an attached Activity. The extra can be absent when the screen
        // opens by id, in which case survey stays null until setSurvey.
        this.survey = (Survey) ((Activity) iSurveyDetailView.getActivityContext()).getIntent().getParcelableExtra("intent_object");

    }

    @Override
    public List<SurveyQuestions> getQuestions() {
        return this.survey.getQuestions();
    }

    @Override
    public Survey getSurvey() {
        return survey;
    }

    public void setSurvey(Survey surv) {
        this.survey = surv;
    }

    @Override
    public int getContentViewItemType(int position) {
        return 0;
    }

    @Override
    public int getContentItemCount() {
        // Reports one item more than the number of questions.
        return this.survey.getQuestions().size() + 1;
    }

    @Override
    public void onClickOption(SurveyOptions item) {
        // Only tells the view that something was picked; the option's selected state itself is
        // read later from the SurveyOptions objects.
        iSurveyDetailView.onSelectOption();
    }

    /**
     * For each question, builds an Answered holding the question id, the ids of the selected
     * options and any typed free text, and counts the questions that have either. For example, 3
     * questions with answers on 2 give countReplied 2 < 3, so nothing is sent and no callback
     * fires.
     */
    @Override
    public void sendSurvey() {


        SurveyRequest surveyRequest = new SurveyRequest();
        // The survey id must be a numeric string, or Integer.valueOf throws NumberFormatException.
        surveyRequest.setIdSurvey(Integer.valueOf(survey.getId()));

        Answered answered;
        List<Answered> replied = new ArrayList<>();
        List<Integer> answers;
        int countReplied = 0;

        for (SurveyQuestions item : survey.getQuestions()) {

            answered = new Answered();
            answers = new ArrayList<>();

            for (int i = 0; i < item.getOptions().size(); i++) {

                // Options without an id, such as the free-answer entry added by the fragment,
                // never add to the id list.
                if (item.getOptions().get(i).getId() != null && item.getOptions().get(i).isSelected()) {
                    answers.add(Integer.valueOf(item.getOptions().get(i).getId()));
                }

                // Takes free text from any option with non-empty text; if several have it, the
                // last one in the list wins.
                if (item.getOptions().get(i).getTxtFreeAnswer() != null && !item.getOptions().get(i).getTxtFreeAnswer().isEmpty()) {
                    answered.setAnswerText(item.getOptions().get(i).getTxtFreeAnswer());
                }

            }

            if (answers.size() > 0 || answered.getAnswerText() != null) {

                countReplied++;

            }

            answered.setId(item.getId());
            answered.setAnswers(answers);
            // Every question is added to the request, including those with no answer.
            replied.add(answered);

        }

        surveyRequest.setQuestions(replied);

        // only send when every question has an answer
        if (countReplied >= survey.getQuestions().size()) {

            SurveyServiceImpl surveyService = new SurveyServiceImpl();
            surveyService.sendSurvey(iSurveyDetailView.getActivityContext(), surveyRequest, onSurveySuccess(), onSurveyError());

        }
    }

    /**
     * Logs the failure and passes it to the view, which hides progress and enables Finalizar
     * again.
     */
    private GenericResponseErrorListener onSurveyError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                Log.e(TAG, "error: " + error.getMessage());
                iSurveyDetailView.onSurveyError();
            }
        };
    }

    private Response.Listener<SurveyResponse> onSurveySuccess() {
        return new Response.Listener<SurveyResponse>() {
            @Override
            public void onResponse(SurveyResponse surveyResponse) {
                iSurveyDetailView.onSurveyComplete();
            }
        };
    }

    /**
     * Asynchronous fetch; the loaded content reaches the view through showItemDetail, and a
     * failure reaches it through onSurveyError.
     */
    @Override
    public void getById(String id) {
        SurveyServiceImpl surveyService = new SurveyServiceImpl();
        surveyService.getSurveyById(iSurveyDetailView.getActivityContext(), id, onItemResponse(), onItemError());
    }

    private Response.Listener<IContentItemResponse> onItemResponse() {
        return new Response.Listener<IContentItemResponse>() {
            @Override
            public void onResponse(IContentItemResponse itemResponse) {
                // Passes on the content as parsed by ContentTypeAdapterFactory, which is null when
                // the "type" is not a survey.
                iSurveyDetailView.showItemDetail(itemResponse.getContent());
            }
        };
    }

    private GenericResponseErrorListener onItemError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                // Load errors are logged and reported to the view.
                Log.d(TAG, "error: " + error.getMessage());
                iSurveyDetailView.onSurveyError();
            }
        };
    }
}
