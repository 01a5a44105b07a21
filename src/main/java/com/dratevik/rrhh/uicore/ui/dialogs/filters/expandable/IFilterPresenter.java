/*
 * Feeds an expandable filter dialog: the filter groups, item count, title, whether several options
 * may be chosen, and a saveFilter step.
 */
package com.dratevik.rrhh.uicore.ui.dialogs.filters.expandable;

import com.dratevik.rrhh.uicore.data.models.Filters;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;

import java.util.List;

public interface IFilterPresenter extends IBasePresenter {
    List<Filters> getFilters();

    int getContentItemCount();

    void saveFilter();

    Boolean showGroupOptionSelected();

    Boolean multipleSelection();

    void showMessage(String msg);

    String getTitle();
}
