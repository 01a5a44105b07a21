/*
 * Years presenter that is given the list of year strings to show.
 */
package oto.stars.ui.years;

import java.util.ArrayList;

import oto.stars.adapters.cardviews.IYearsAdapterPresenter;

public interface IRankingYearsPresenter extends IYearsAdapterPresenter {

    void setYears(ArrayList<String> years);
}
