/*
 * Loads one trivia by id for the start screen and passes the outcome to its ITriviaStartView.
 * getById starts a request through TriviaServiceImpl; the success listener hands the fetched
 * content to showItemDetail, and the error listener logs the message and calls onItemError.
 */
package oto.trivia.ui.start;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratevik.rrhh.uicore.data.models.Trivia;
import com.dratevik.rrhh.uicore.services.common.responses.IContentItemResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.common.presenters.DetailPresenter;

import oto.trivia.services.TriviaServiceImpl;

public class TriviaStartPresenter extends DetailPresenter implements ITriviaStartPresenter {
    private static final String TAG = "TriviaStartPresenter";
    private ITriviaStartView iTriviaStartView;
    private Trivia trivia;

    @Override
    public Trivia getTrivia() {
        return trivia;
    }

    @Override
    public void getById(String id) {
        // A new service object is made per call and nothing tracks requests in flight, so repeated
        // calls each send a request.
        TriviaServiceImpl triviaService = new TriviaServiceImpl();
        // The response goes to the view's showItemDetail; errors are logged and go to its
        // onItemError.
        triviaService.getTriviaById(iTriviaStartView.getActivityContext(),id, onItemResponse(), onItemError());
    }

    private Response.Listener<IContentItemResponse> onItemResponse(){
        return new Response.Listener<IContentItemResponse>() {
            @Override
            public void onResponse(IContentItemResponse response) {
                // The content is passed on as IContent; the view casts it to Trivia.
                iTriviaStartView.showItemDetail(response.getContent());
            }
        };
    }

    private GenericResponseErrorListener onItemError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                Log.d(TAG, "error: " + error.getMessage());
                iTriviaStartView.onItemError();
            }
        };
    }

    /**
     * Every request and callback goes through this view, which is held for the presenter's whole
     * lifetime.
     */
    public TriviaStartPresenter(ITriviaStartView iTriviaStartView) {
        this.iTriviaStartView = iTriviaStartView;
    }
}
