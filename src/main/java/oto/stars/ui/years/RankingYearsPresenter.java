/*
 * Serves a flat list of year strings to the years adapter and forwards taps on a year to the view.
 * Each position maps to itself with a single view type. setYears keeps the caller's own list
 * object rather than a copy, so later changes to that list show up here.
 */
package oto.stars.ui.years;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

import java.util.ArrayList;

public class RankingYearsPresenter implements IRankingYearsPresenter {

    private IRankingYearsView iRankingYearsView;

    private ArrayList<String> contentList;

    public RankingYearsPresenter(IRecycleViewBaseView iRecycleViewBaseView) {
        // The view passed in must also implement IRankingYearsView, or this cast throws
        // ClassCastException.
        iRankingYearsView = (IRankingYearsView) iRecycleViewBaseView;
        contentList = new ArrayList<>();
    }

    @Override
    public int getContentViewItemType(int position) {
        return 0;
    }

    @Override
    public int getContentPosition(int position) {
        return position;
    }

    @Override
    public int getContentItemCount() {
        return contentList.size();
    }

    @Override
    public String getContent(int position) {
        return contentList.get(position);
    }

    @Override
    public void onClickItem(String item) {
        this.iRankingYearsView.onClickItem(item);
    }

    @Override
    public void setYears(ArrayList<String> years) {
        this.contentList = years;
    }
}
