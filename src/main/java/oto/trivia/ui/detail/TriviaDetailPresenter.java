/*
 * Holds the Trivia shared with the detail view and gives its questions to the option adapters. It
 * passes option clicks on to the view. On sendTrivia it turns every question into a list of
 * selected option ids with a response time, then posts them through TriviaServiceImpl. A true
 * result calls onTriviaComplete with the server message, and a request error calls onTriviaError.
 * setTrivia must be called before the methods that read the trivia.
 */
package oto.trivia.ui.detail;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dratevik.rrhh.uicore.data.models.Answered;
import com.dratevik.rrhh.uicore.data.models.Trivia;
import com.dratevik.rrhh.uicore.data.models.TriviaOptions;
import com.dratevik.rrhh.uicore.data.models.TriviaQuestions;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.common.presenters.DetailPresenter;

import java.util.ArrayList;
import java.util.List;

import oto.trivia.services.TriviaServiceImpl;
import oto.trivia.services.requests.TriviaRequest;
import oto.trivia.services.responses.TriviaResponse;

public class TriviaDetailPresenter extends DetailPresenter implements ITriviaDetailPresenter {
    private static final String TAG = "TriviaDetailPresenter";
    private static final String SHARED_PREFERENCES_TRIVIA = "trivia";

    /**
     * This view receives every callback from this presenter, including the results of the request.
     */
    private ITriviaDetailView iTriviaDetailView;

	private Trivia trivia;

	public TriviaDetailPresenter(ITriviaDetailView iTriviaDetailView) {
        this.iTriviaDetailView = iTriviaDetailView;
	}

	@Override
	public List<TriviaQuestions> getQuestions() {
		return trivia.getQuestions();
	}

	@Override
	public void setTrivia(Trivia trivia) {
		this.trivia = trivia;
	}

	@Override
	public Trivia getTrivia() {
		return trivia;
	}

	@Override
	public int getContentViewItemType(int position) {
		// Every item uses the same view type, 0.
		return 0;
	}

	@Override
	public int getContentItemCount() {
		// The count is one more than the number of questions; for example, 5 questions give 6.
		return this.trivia.getQuestions().size()+1;
	}

	@Override
	public void onClickOption(TriviaOptions item) {
        // No selection is stored here; sendTrivia later reads isSelected from each option.
        iTriviaDetailView.onSelectOption();
	}

    @Override
    public void sendTrivia() {
        TriviaRequest triviaRequest = new TriviaRequest();
        triviaRequest.setIdTrivia(trivia.getId());
        List<Answered> replied = new ArrayList<Answered>();

        // One Answered is built per question, in question order. For example, options 11, 12 and
        // 13 with 12 selected give answers [12], and several selected ids are all sent.
        for (TriviaQuestions item : this.trivia.getQuestions()){
            Answered answered = new Answered();
            List<Integer> answers = new ArrayList<>();

            for(int i = 0; i <  item.getOptions().size(); i++){
                if(item.getOptions().get(i).isSelected()){
                    answers.add(item.getOptions().get(i).getId());
                }
            }
            // no option selected is sent as -1
            if(answers.size()==0){
                answers.add(-1);
            }
            answered.setId(item.getId());
            answered.setAnswers(answers);
            // The time is the text that the fragment stored with setResponseTime.
            answered.setTime(item.getResponseTime());
            replied.add(answered);
        }

        triviaRequest.setQuestions(replied);

        TriviaServiceImpl triviaService = new TriviaServiceImpl();
        // The call returns at once; one of the two listeners runs after the request finishes.
        triviaService.sendTrivia(iTriviaDetailView.getActivityContext(), triviaRequest, onTriviaSuccess(), onTriviaError());
    }

    /**
     * A new listener is made for each send, bound to the current view.
     */
    private GenericResponseErrorListener onTriviaError() {
        return new GenericResponseErrorListener() {

            @Override
            public void error(VolleyError error) {
                // Errors are logged and reported to the view.
                Log.d(TAG, "onTriviaError: " + error.getMessage());
                iTriviaDetailView.onTriviaError();
            }
        };
    }

    private Response.Listener<TriviaResponse> onTriviaSuccess() {
        return new Response.Listener<TriviaResponse>() {
            @Override
            public void onResponse(TriviaResponse response) {
                // The whole response is logged again as JSON through a new Gson.
                Log.d(TAG, "onTriviaSuccess json: " + new Gson().toJson(response));
                // Only a true result reaches the view; when it is false, nothing else is done
                // here.
                if(response.getResult()){
                    iTriviaDetailView.onTriviaComplete(response.getResultMessage());

                }

            }
        };
    }


}
