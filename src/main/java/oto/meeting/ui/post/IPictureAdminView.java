/*
 * Picture list view; it needs only the recycler view base callbacks.
 */
package oto.meeting.ui.post;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

public interface IPictureAdminView extends IRecycleViewBaseView {
}
