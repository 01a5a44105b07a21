/*
 * News list screen; it adds nothing to the recycler base view.
 */
package oto.news.ui.list;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

public interface INewsView extends IRecycleViewBaseView {
}
