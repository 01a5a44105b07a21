/*
 * Callbacks for the cart: redraw, a long-pressed item, the order was sent, an error message, and
 * hiding the total layout.
 */
package oto.medicines.ui.cart;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IBaseView;

import oto.medicines.data.models.MedicineSelectedItem;

public interface IMedicinesCartView extends IBaseView {

    void refreshRecyclerView();

    void onLongClick(MedicineSelectedItem item);

    void onOrderSendSuccess();

    void onError(String msg);

    void hideTotalLayout();
}
