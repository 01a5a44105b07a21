/*
 * The same callbacks as the main list, used for the optional medicines offered with a free one.
 */
package oto.medicines.ui.listOptional;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IBaseView;

import oto.medicines.data.models.Item;

public interface IMedicinesListOptionalView extends IBaseView {

    void refreshRecyclerView();

    void showItemDetail(Item item);

    void onFeedSuccess();

    void onFeedError();
}
