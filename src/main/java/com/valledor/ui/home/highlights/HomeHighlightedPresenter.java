/*
 * Fetches the full record for a highlighted item and passes it to the view. Each get method
 * creates the matching service and requests the item by id. It passes a success listener that
 * casts the response content to the specific model and calls the view's show method, plus one
 * shared error listener. A single loading flag covers all five item types, so only one request
 * runs at a time: calls made while it is set are dropped, and the success and error listeners both
 * clear it.
 */
package com.valledor.ui.home.highlights;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratevik.rrhh.uicore.data.models.Content;
import com.dratevik.rrhh.uicore.data.models.Event;
import com.dratevik.rrhh.uicore.data.models.News;
import com.dratevik.rrhh.uicore.data.models.Raffle;
import com.dratevik.rrhh.uicore.data.models.Survey;
import com.dratevik.rrhh.uicore.data.models.Trivia;
import com.dratevik.rrhh.uicore.services.common.responses.IContentItemResponse;
import com.dratevik.rrhh.uicore.services.events.EventsServiceImpl;
import com.dratevik.rrhh.uicore.services.news.NewsServiceImpl;
import com.dratevik.rrhh.uicore.services.raffles.RafflesServiceImpl;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

import oto.survey.services.SurveyServiceImpl;
import oto.trivia.services.TriviaServiceImpl;

public class HomeHighlightedPresenter implements IHomeHighlightedPresenter {

    /**
     * Held for the presenter's lifetime; listeners call it whenever their request completes.
     */
    IHomeHighlightedView iHomeHighlightedView;
    /**
     * Set just before a request and cleared only inside a listener; if no listener ever runs,
     * every later get call is ignored.
     */
    private Boolean loading = false;

    public HomeHighlightedPresenter(IHomeHighlightedView iHomeHighlightedView) {
        this.iHomeHighlightedView = iHomeHighlightedView;
    }

    @Override
    public void getNewsData(Content item) {
        // A dropped call does not hide the view's indicator. For example, tapping news and then an
        // event before the reply leaves the event call ignored, and the news reply opens news and
        // hides the indicator.
        if (!loading) {
            loading = true;
            // A new service object is made on every accepted call, and the other get methods do
            // the same.
            NewsServiceImpl newsService = new NewsServiceImpl();
            // Listener objects are created fresh per request but all write to the same loading
            // flag.
            newsService.getNewById(iHomeHighlightedView.getActivityContext(), item.getId(), onNewsItemResponse(), onItemError());
        }
    }

    @Override
    public void getEventData(Content item) {
        if (!loading) {
            loading = true;
            EventsServiceImpl eventsService = new EventsServiceImpl();
            eventsService.getEventById(iHomeHighlightedView.getActivityContext(), item.getId(), onEventItemResponse(), onItemError());
        }
    }

    @Override
    public void getRaffleData(Content item) {
        if (!loading) {
            loading = true;
            RafflesServiceImpl rafflesService = new RafflesServiceImpl();
            rafflesService.getRafflesById(iHomeHighlightedView.getActivityContext(), item.getId(), onRaffleItemResponse(), onItemError());
        }
    }

    @Override
    public void getSurveyData(Content item) {
        if (!loading) {
            loading = true;
            SurveyServiceImpl surveyService = new SurveyServiceImpl();
            surveyService.getSurveyById(iHomeHighlightedView.getActivityContext(), item.getId(), onSurveyItemResponse(), onItemError());
        }
    }

    @Override
    public void getTriviaData(Content item) {
        if (!loading) {
            loading = true;
            TriviaServiceImpl triviaService = new TriviaServiceImpl();
            triviaService.getTriviaById(iHomeHighlightedView.getActivityContext(), item.getId(), onTriviaItemResponse(), onItemError());
        }
    }

    private Response.Listener<IContentItemResponse> onNewsItemResponse() {
        return new Response.Listener<IContentItemResponse>() {
            @Override
            public void onResponse(IContentItemResponse response) {
                // The flag is cleared before the view is called, so anything the view starts from
                // its callback is not blocked.
                loading = false;
                // The response content must be a News; any other model throws ClassCastException.
                // The other success listeners cast to their own model in the same way.
                iHomeHighlightedView.showNewsDetail((News) response.getContent());
            }
        };
    }

    private Response.Listener<IContentItemResponse> onEventItemResponse() {
        return new Response.Listener<IContentItemResponse>() {
            @Override
            public void onResponse(IContentItemResponse response) {
                loading = false;
                iHomeHighlightedView.showEventDetail((Event) response.getContent());
            }
        };
    }

    private Response.Listener<IContentItemResponse> onRaffleItemResponse() {
        return new Response.Listener<IContentItemResponse>() {
            @Override
            public void onResponse(IContentItemResponse response) {
                loading = false;
                iHomeHighlightedView.showRaffleDetail((Raffle) response.getContent());
            }
        };
    }

    private Response.Listener<IContentItemResponse> onSurveyItemResponse() {
        return new Response.Listener<IContentItemResponse>() {
            @Override
            public void onResponse(IContentItemResponse response) {
                loading = false;
                iHomeHighlightedView.showSurveyDetail((Survey) response.getContent());
            }
        };
    }

    private Response.Listener<IContentItemResponse> onTriviaItemResponse() {
        return new Response.Listener<IContentItemResponse>() {
            @Override
            public void onResponse(IContentItemResponse response) {
                loading = false;
                iHomeHighlightedView.showTriviaDetail((Trivia) response.getContent());
            }
        };
    }

    /**
     * One error listener serves every item type. It clears the flag, so a later tap can retry,
     * logs the error and tells the view.
     */
    private GenericResponseErrorListener onItemError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                loading = false;
                // Volley errors such as timeouts may carry no message
                Log.d("HomeHighlightedPres", String.valueOf(error.getMessage()));
                iHomeHighlightedView.onItemError();
            }
        };
    }

}
