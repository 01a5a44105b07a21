/*
 * Presenter of the medicines cart: lists the chosen items by position, removes one after a long
 * press, hides the total row, and sends the order through requestMedicines.
 */
package oto.medicines.ui.cart;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;

import oto.medicines.data.models.MedicineSelectedItem;

public interface IMedicinesCartPresenter extends IBasePresenter {

    void requestMedicines();

    int getContentPosition(int position);

    int getContentItemCount();

    MedicineSelectedItem getContent(int position);

    void onLongClick(MedicineSelectedItem item);

    void removeItem(MedicineSelectedItem item);

    void hideTotalLayout();
}
