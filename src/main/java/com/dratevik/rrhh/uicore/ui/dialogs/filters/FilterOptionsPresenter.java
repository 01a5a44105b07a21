/*
 * Forwards item selection and dismissal straight to the view it was built with, and holds no state
 * of its own.
 */
package com.dratevik.rrhh.uicore.ui.dialogs.filters;

public class FilterOptionsPresenter implements IFilterOptionsPresenter {
    IFilterOptionsView filterOptionsView;

    public FilterOptionsPresenter(IFilterOptionsView filterOptionsView) {
        this.filterOptionsView = filterOptionsView;
    }

    @Override
    public void selectItem(String name) {
        filterOptionsView.selectItem(name);
    }

    @Override
    public void dismissDialog() {
        filterOptionsView.dismissDialog();
    }
}
