/*
 * Survey list screen; it adds nothing to the recycler base view.
 */
package oto.survey.ui.list;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

public interface ISurveyListView extends IRecycleViewBaseView {
}
