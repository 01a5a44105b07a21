/*
 * Callbacks for the medicines list: redraw, open an item's detail, and whether the feed loaded.
 */
package oto.medicines.ui.list;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IBaseView;

import oto.medicines.data.models.Item;

public interface IMedicinesListView extends IBaseView {

    void refreshRecyclerView();

    void showItemDetail(Item item);

    void onFeedSuccess();

    void onFeedError();
}
