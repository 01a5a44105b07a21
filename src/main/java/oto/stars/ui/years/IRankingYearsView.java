/*
 * Shows a list of year strings and receives the year the user picks.
 */
package oto.stars.ui.years;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

import java.util.ArrayList;

public interface IRankingYearsView extends IRecycleViewBaseView {

    void showYears(ArrayList<String> content);

    void onClickItem(String year);
}
