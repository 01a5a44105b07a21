/*
 * Mirrors IFilterOptionsView: picking an option by name and closing the dialog.
 */
package com.dratevik.rrhh.uicore.ui.dialogs.filters;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;

public interface IFilterOptionsPresenter extends IBasePresenter {
    void selectItem(String name);

    void dismissDialog();
}
