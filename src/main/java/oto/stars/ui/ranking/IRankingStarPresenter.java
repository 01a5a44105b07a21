/*
 * Loads the ranking feed and exposes the past years both as a count and as a Parcelable
 * RankingYears.
 */
package oto.stars.ui.ranking;

import oto.stars.adapters.cardviews.IStarsAdapterPresenter;
import oto.stars.data.models.RankingYears;

public interface IRankingStarPresenter extends IStarsAdapterPresenter {

    void getFeed();

    int getYearsCount();

    RankingYears getYears();
}
