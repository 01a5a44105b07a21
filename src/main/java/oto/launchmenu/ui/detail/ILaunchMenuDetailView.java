/*
 * Callbacks for the lunch menu form: sending succeeded or failed, a row was tapped, or a message
 * should be shown.
 */
package oto.launchmenu.ui.detail;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IBaseView;

import oto.launchmenu.data.models.Field;

public interface ILaunchMenuDetailView extends IBaseView {

    void onSendSuccess();

    void onSendError();

    void onClick(Field field);

    void showMessage(String msg);
}
