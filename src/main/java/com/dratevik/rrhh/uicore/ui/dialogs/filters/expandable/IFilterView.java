/*
 * The filter dialog's view only needs to show a message from its presenter.
 */
package com.dratevik.rrhh.uicore.ui.dialogs.filters.expandable;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IBaseView;

public interface IFilterView extends IBaseView {
    void showMessage(String msg);
}
