/*
 * Lets the event card adapter ask how many items there are, which view type and content sit at a
 * position, and which view to work with.
 */
package oto.events.adapters.cardviews;

import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

/**
 * What EventsCardViewAdapter reads from its presenter.
 */
public interface ICardViewAdapterPresenter extends IBasePresenter {

    int getContentViewItemType(int position);

    int getContentPosition(int position);

    int getContentItemCount();

    IContent getContent(int position);

    IRecycleViewBaseView getIView();
}
