/*
 * Declares what a highlighted-content presenter offers its view: access to a fragment manager,
 * receiving the highlighted list, and loading one item's details when that item is clicked.
 */
package com.valledor.ui.highlighted;

import android.support.v4.app.FragmentManager;

import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;

import java.util.List;

public interface IHighlightedPresenter extends IBasePresenter {
    FragmentManager getFragmentManager();

    void setHighlightedContentList(List<IContent> highlightedItems);

    void getContentItemData(IContent content);

    void onClickHighlightedItem(IContent content);
}
