/*
 * Callbacks for the meeting post screen, plus the Context it runs in.
 */
package oto.meeting.ui.detail;

import android.content.Context;

public interface IMeetingDetailView {

    Context getActivityContext();

    void onSendSuccess();

    void onSendError();

    void onRemoveSuccess();

    void onRemoveError();
}
