/*
 * Callbacks a benefits list screen receives: opening one item's detail, the outcome of loading a
 * category, and the user's refreshed points.
 */
package oto.benefits.ui.list;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

import oto.benefits.data.models.Benefits;

public interface IBenefitsListView extends IRecycleViewBaseView {

    void showItemDetail(Benefits item);

    void onContentCategorySuccess();

    void onContentCategoryError();

    void onUpdatePoints(int points);

    void onErrorUpdatePoints();
}
