/*
 * Supplies a Context and shows the loaded survey or a load error.
 */
package oto.survey.ui.start;

import android.content.Context;

import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;

public interface ISurveyStartView {

    void showItemDetail(IContent item);

    void onItemError();

    Context getActivityContext();
}
