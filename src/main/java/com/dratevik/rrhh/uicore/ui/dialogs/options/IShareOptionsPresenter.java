/*
 * Lets a share list adapter report the chosen network and close its dialog.
 */
package com.dratevik.rrhh.uicore.ui.dialogs.options;

public interface IShareOptionsPresenter {
    void sendShareEvent(String url, int option);

    void dismissDialog();
}
