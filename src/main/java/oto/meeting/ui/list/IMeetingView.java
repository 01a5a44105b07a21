/*
 * Meeting feed view; it needs only the recycler view base callbacks.
 */
package oto.meeting.ui.list;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

public interface IMeetingView extends IRecycleViewBaseView {
}
