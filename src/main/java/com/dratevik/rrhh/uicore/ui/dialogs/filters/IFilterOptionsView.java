/*
 * The view side of the option dialog, with the same two calls as its presenter.
 */
package com.dratevik.rrhh.uicore.ui.dialogs.filters;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IBaseView;

public interface IFilterOptionsView extends IBaseView {
    void selectItem(String name);

    void dismissDialog();
}
