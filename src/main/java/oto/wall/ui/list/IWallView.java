/*
 * Wall list view contract; it adds nothing to the recycler-view base view.
 */
package oto.wall.ui.list;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

public interface IWallView extends IRecycleViewBaseView {
}
