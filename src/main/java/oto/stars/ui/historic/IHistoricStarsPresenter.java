/*
 * Loads the stars received by one user id, or the stars sent.
 */
package oto.stars.ui.historic;

import oto.stars.adapters.cardviews.IStarsAdapterPresenter;

public interface IHistoricStarsPresenter extends IStarsAdapterPresenter {

    void getFeedReceived(int id);

    void getFeedSent();
}
