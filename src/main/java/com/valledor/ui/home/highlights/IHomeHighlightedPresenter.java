/*
 * Loads the full item behind a highlighted card, with one method per content kind: news, event,
 * raffle, survey and trivia.
 */
package com.valledor.ui.home.highlights;

import com.dratevik.rrhh.uicore.data.models.Content;

public interface IHomeHighlightedPresenter {
    void getNewsData(Content item);

    void getEventData(Content item);

    void getRaffleData(Content item);

    void getSurveyData(Content item);

    void getTriviaData(Content item);
}
