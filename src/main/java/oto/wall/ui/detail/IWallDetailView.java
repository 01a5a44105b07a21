/*
 * Callbacks for the wall post screen: send and remove outcomes, plus its context.
 */
package oto.wall.ui.detail;

import android.content.Context;

public interface IWallDetailView {

    Context getActivityContext();

    void onSendSuccess();

    void onSendError();

    void onRemoveSuccess();

    void onRemoveError();
}
