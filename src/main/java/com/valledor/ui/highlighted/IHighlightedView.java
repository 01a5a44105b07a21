/*
 * Declares what a highlighted-content presenter needs from its view: a fragment manager and a way
 * to show the detail of one loaded item.
 */
package com.valledor.ui.highlighted;

import android.support.v4.app.FragmentManager;

import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

public interface IHighlightedView extends IRecycleViewBaseView {
    FragmentManager getSupportFragmentManager();

    @Override
    void showItemDetail(IContent content);
}
