/*
 * Shows a list of years and opens the ranking for the year the user taps. The fragment gets its
 * years from newInstance or, after recreation, from its arguments, and hands them to a
 * RankingYearsPresenter created in onViewCreated. The recycler adapter reads rows from that
 * presenter and reports taps back to it. The presenter then calls onClickItem here, which starts
 * RankingStarActivity with the chosen year. Several other view callbacks have empty bodies.
 */
package oto.stars.ui.years;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.ui.common.fragments.BaseFragment;
import com.dratevik.rrhh.uicore.ui.utils.NavigationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.support.annotation.Nullable;

import oto.stars.R;
import oto.stars.adapters.cardviews.RankingYearsCardViewAdapter;
import oto.stars.data.models.RankingYear;
import oto.stars.ui.ranking.RankingStarActivity;

public class RankingYearsFragment extends BaseFragment implements IRankingYearsView {

    /**
     * Created anew in each onViewCreated; the adapter built in initUI holds this same instance.
     */
    private IRankingYearsPresenter rankingYearsPresenter;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private ArrayList<String> mYears;

    private static final String ARG_YEARS = "years";

    public RankingYearsFragment() {
    }

    /**
     * The years go into a field and also into the arguments Bundle, so recreation can restore them;
     * they must be set before onViewCreated passes them to the presenter.
     */
    public static RankingYearsFragment newInstance(ArrayList<String> years) {
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_YEARS, years);
        RankingYearsFragment fragment = new RankingYearsFragment();
        fragment.setArguments(args);
        fragment.setYears(years);
        return fragment;
    }

    public ArrayList<String> getYears() {
        return mYears;
    }

    public void setYears(ArrayList<String> mYears) {
        this.mYears = mYears;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rankingYearsPresenter = new RankingYearsPresenter(this);
        // The field is null when the system recreates the fragment through the empty constructor,
        // so the list is read back from the arguments Bundle.
        if (mYears == null && getArguments() != null) {
            mYears = getArguments().getStringArrayList(ARG_YEARS);
        }
        // Must run before initUI, which reads the item count from the presenter to choose the
        // list's visibility.
        rankingYearsPresenter.setYears(mYears);

        setHasOptionsMenu(true);
        this.showLoading();

        this.initUI();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_ranking_years;
    }

    @Override
    protected void onEmptyViewClicked() {

    }

    @Override
    protected void onInternetNotAvailableViewClicked() {

    }

    private void initUI(){
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_fragment_ranking_years);
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new RankingYearsCardViewAdapter(rankingYearsPresenter);
        mRecyclerView.setAdapter(mAdapter);

        // Visibility is decided only here. A list that starts with zero years is set GONE, and a
        // later refreshRecyclerView does not make it visible again.
        if (rankingYearsPresenter.getContentItemCount() > 0){
            mRecyclerView.setVisibility(View.VISIBLE);
        }else{
            mRecyclerView.setVisibility(View.GONE);
        }

        this.showContent();
    }

    @Override
    public Fragment newInstance(List<HashMap<String, Object>> instance) {
        return null;
    }

    @Override
    public void showYears(ArrayList<String> content) {

    }

    @Override
    public void onClickItem(String year) {
        // The year string is wrapped in a RankingYear and passed to RankingStarActivity through
        // NavigationUtils. The presenter calls this when a card is tapped.
        NavigationUtils.navigateToActivity(getActivity(), RankingStarActivity.class, new RankingYear(year));
    }

    @Override
    public void showItemDetail(IContent item) {

    }

    @Override
    public void onContentFeedSuccess() {

    }

    @Override
    public void onContentFeedError() {

    }

    @Override
    public void onClickItem() {

    }

    @Override
    public Context getActivityContext() {
        return null;
    }

    @Override
    public void refreshRecyclerView() {
        // Redraws the rows from the presenter's current list and leaves the visibility chosen in
        // initUI unchanged.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setMorePages(boolean pages) {

    }
}
