/*
 * Presenter shared by the medicines lists: getFeedData loads a list by type and searchFeedData
 * searches it by text, while the adapter reads items by position. addItem, removeItem,
 * getTotalItemsAdded and getMaxCountMedicines track the chosen items against the allowed maximum.
 */
package oto.medicines.ui;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

import oto.medicines.data.models.Item;

/**
 * Shared by the medicines list and the optional medicines list.
 */
public interface IMedicinesListPresenter extends IBasePresenter {

    int getContentViewItemType(int position);

    int getContentPosition(int position);

    int getContentItemCount();

    int getTotalItemsAdded();

    int getMaxCountMedicines();

    void addItem(Item item);

    void removeItem(String key);

    void getFeedData(String type);

    void searchFeedData(String text);

    void onClickItem(Item item);

    Item getContent(int position);

    IRecycleViewBaseView getIView();
}
