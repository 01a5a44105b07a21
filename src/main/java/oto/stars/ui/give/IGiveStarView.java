/*
 * Told whether sending a star and reloading the user worked, and given messages to show.
 */
package oto.stars.ui.give;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IBaseView;

public interface IGiveStarView extends IBaseView {

    void onSendSuccess();

    void onSendError();

    void onShowMessage(String message);

    void onUserUpdateSuccess();

    void onUserUpdateError();
}
