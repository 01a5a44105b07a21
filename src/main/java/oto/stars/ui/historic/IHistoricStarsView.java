/*
 * Historic stars screen; it adds nothing to the recycler base view.
 */
package oto.stars.ui.historic;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

public interface IHistoricStarsView extends IRecycleViewBaseView {
}
