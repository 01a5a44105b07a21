/*
 * Supplies a Context and is told of option picks, the sending outcome, and the survey to show.
 */
package oto.survey.ui.detail;

import android.content.Context;

import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;

public interface ISurveyDetailView {

    Context getActivityContext();

    void onSelectOption();

    void onSurveyComplete();

    void onSurveyError();

    void showItemDetail(IContent item);
}
