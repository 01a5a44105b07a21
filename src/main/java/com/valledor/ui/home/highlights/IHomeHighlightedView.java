/*
 * Opens the detail screen that matches each highlighted content kind, or reports that the item
 * failed; it also supplies the activity context.
 */
package com.valledor.ui.home.highlights;

import android.content.Context;

import com.dratevik.rrhh.uicore.data.models.Content;

public interface IHomeHighlightedView {
    Context getActivityContext();

    void showNewsDetail(Content item);

    void showEventDetail(Content item);

    void showRaffleDetail(Content item);

    void showSurveyDetail(Content item);

    void showTriviaDetail(Content item);

    void onItemError();
}
