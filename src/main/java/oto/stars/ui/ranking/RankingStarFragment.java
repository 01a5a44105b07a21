/*
 * Shows a list of users with their stars for the current ranking or for one past year, and leaves
 * loading and the list contents to RankingStarPresenter. The presenter is built in onViewCreated
 * from the year, start year and reset date set by the factories. getFeed runs on resume, on
 * pull-to-refresh, on tapping the empty or no-internet view, and on reaching the list end when the
 * last response reported more pages. The presenter then calls setMorePages, refreshRecyclerView
 * and onContentFeedSuccess or onContentFeedError, which switch the list, the history menu items
 * and the refresh spinner. The menu opens the user's own sent history or the list of past years.
 */
package oto.stars.ui.ranking;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.dratevik.rrhh.uicore.components.utils.EndlessRecyclerViewScrollListener;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.managers.UserManager;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.common.fragments.BaseFragment;
import com.dratevik.rrhh.uicore.ui.utils.NavigationUtils;

import java.util.HashMap;
import java.util.List;

import oto.stars.R;
import oto.stars.adapters.cardviews.RankingCardViewAdapter;
import oto.stars.data.models.RankingYear;
import oto.stars.data.models.UserRankingYear;
import oto.stars.ui.years.RankingYearsActivity;

public class RankingStarFragment extends BaseFragment implements IRankingStarView{

	private static final String TAG = "RankingStarFragment";

	private RecyclerView mRecyclerView;
	private RecyclerView.Adapter mAdapter;

	private IRankingStarPresenter rankingStarPresenter;
	/**
	 * A null value selects the current ranking; a non-null value selects that past year.
	 */
	private String mYear;
	private MenuItem mHistoryRankingItem;
	private MenuItem mHistoryItem;
	/**
	 * These are defaults for fragments made by newInstance(String); the other factory overwrites
	 * both. The presenter parses mResetDate as day/month/year.
	 */
	private Integer mStartYear = 2018;
	private String mResetDate="7/1/2019";
	/**
	 * Stays false until the first successful response, so endless scrolling requests nothing
	 * before then.
	 */
	private boolean morePages;
	private SwipeRefreshLayout swipeRefreshLayout;

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState){
		super.onViewCreated( view, savedInstanceState );
		setHasOptionsMenu( true );
		// The loading state stays until a feed callback calls showContent or showEmpty.
		showLoading();
		// The presenter must exist before initUI, because the adapter is built on it, and before
		// onResume calls getFeed.
		this.rankingStarPresenter = new RankingStarPresenter( this, mYear, mStartYear, mResetDate );
		initUI();
	}

	@Override
	protected int getFragmentLayout(){
		return R.layout.fragment_ranking_star;
	}

	@Override
	protected void onEmptyViewClicked(){
		rankingStarPresenter.getFeed();
	}

	@Override
	protected void onInternetNotAvailableViewClicked(){
		rankingStarPresenter.getFeed();
	}

	@Override
	public Fragment newInstance(List<HashMap<String, Object>> instance){
		return null;
	}

	@Override
	public void onResume(){
		super.onResume();
		rankingStarPresenter.getFeed();
	}

	/**
	 * Sets only mYear, so the start year and reset date keep their field defaults.
	 */
	public static RankingStarFragment newInstance( String year){
		Bundle args = new Bundle();
		RankingStarFragment fragment = new RankingStarFragment();
		fragment.setArguments( args );
		fragment.mYear = year;
		return fragment;
	}

	/**
	 * Leaves mYear null, which gives a current-ranking view with its own history bounds.
	 */
	public static RankingStarFragment newInstance( Integer startYear, String resetDate){
		Bundle args = new Bundle();
		RankingStarFragment fragment = new RankingStarFragment();
		fragment.setArguments( args );
		fragment.mStartYear = startYear;
		fragment.mResetDate = resetDate;
		return fragment;
	}

	private void initUI(){
		mRecyclerView = rootView.findViewById( R.id.recycler_view_fragment_stars );
		swipeRefreshLayout = rootView.findViewById( R.id.swipe_refresh_fragment_stars );
		// The same layout manager is handed to the scroll listener, which uses it to detect when
		// the last item is reached.
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
		mRecyclerView.setLayoutManager(mLayoutManager);
		mAdapter = new RankingCardViewAdapter(rankingStarPresenter);
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.addOnScrollListener( new EndlessRecyclerViewScrollListener( mLayoutManager ){
			@Override
			public void onLoadMore(int page, int totalItemsCount){
				// The page and count are not passed on. getFeed repeats the same request, and the
				// presenter replaces its whole list with the response.
				if(morePages)
					rankingStarPresenter.getFeed();
			}
		} );

		swipeRefreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener(){
			@Override
			public void onRefresh(){
				rankingStarPresenter.getFeed();
			}
		} );
	}

	@Override
	public Context getActivityContext(){
		return getActivity();
	}

	@Override
	public void refreshRecyclerView(){
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void setMorePages(boolean morePages) {
		this.morePages = morePages;
	}

	@Override
	public void showItemDetail(IContent item){

	}

	@Override
	public void onContentFeedSuccess(){
		showContent();
		// The count is read after the presenter has refilled contentList in its response listener.
		if(rankingStarPresenter.getContentItemCount() > 0)
			mRecyclerView.setVisibility( View.VISIBLE );
		else
			mRecyclerView.setVisibility( View.GONE );

		showHistoryItems();

		// Ends the pull-to-refresh spinner whichever trigger started the load.
		swipeRefreshLayout.setRefreshing( false );
	}

	/**
	 * Historic years hide both history entries; the current ranking offers the year list only when the
	 * presenter has years. Runs after each feed callback and when the menu is made, as the feed may
	 * answer before the menu exists.
	 */
	private void showHistoryItems(){
		// Before onCreateOptionsMenu has run there is nothing to toggle; that method calls this
		// again once the items exist.
		if(mHistoryRankingItem == null)
			return;
		if(mYear != null){
			mHistoryRankingItem.setVisible( false );
			mHistoryItem.setVisible( false );
		}else{
			// For the current ranking, only the past-years entry is switched here; the
			// sent-history entry keeps the visibility set by the menu resource.
			if(rankingStarPresenter.getYearsCount() > 0)
				mHistoryRankingItem.setVisible( true );
			else
				mHistoryRankingItem.setVisible( false );
		}
	}

	@Override
	public void onContentFeedError(){
		showEmpty();
		showHistoryItems();
		swipeRefreshLayout.setRefreshing( false );
	}

	@Override
	public void onClickItem(){

	}

	@Override
	public void onClickItem(User user){
			// Opens the historic deep link with sent=false for the tapped user. The RankingYear is
			// built from mYear, which is null for the current ranking.
			NavigationUtils.navigateToDeepLink(getActivity(),
				        getActivity().getPackageName()+"-ranking-historic://?sent=false", new UserRankingYear(user, new RankingYear(mYear)));
	}

	@Override
	public void onCreateOptionsMenu( Menu menu, MenuInflater inflater ){
		//Tint Icon
		inflater.inflate(R.menu.menu_ranking_stars, menu);
		MenuItem itemHistory = menu.findItem(R.id.btn_history_ranking);
		// Color.parseColor throws IllegalArgumentException if the theme's accent string is not a
		// recognised colour.
		itemHistory.getIcon().setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getAccentColor()), PorterDuff.Mode.SRC_ATOP);
		MenuItem itemStars = menu.findItem(R.id.btn_history_stars);
		itemStars.getIcon().setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getAccentColor()), PorterDuff.Mode.SRC_ATOP);

		super.onCreateOptionsMenu( menu, inflater );
		// These are stored so that feed callbacks arriving later can change their visibility.
		mHistoryRankingItem = menu.findItem(R.id.btn_history_ranking);
		mHistoryItem = menu.findItem(R.id.btn_history_stars);

		// Hidden until a feed callback finds past years to list (the feed may have answered already).
		showHistoryItems();
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ){
	// Holds the handled flag; it stays true for both history entries.
	boolean id = true;
	int itemId = item.getItemId();
	// R.id values are not constant in a library module, so no switch
	if( itemId == R.id.btn_history_stars ){
			// Same deep link as a row tap, but with sent=true and the signed-in user taken from
			// UserManager.
			NavigationUtils.navigateToDeepLink(getActivity(),
				        getActivity().getPackageName()+"-ranking-historic://?sent=true", new UserRankingYear(new UserManager().getUser(), new RankingYear(mYear)));
	}else if( itemId == R.id.btn_history_ranking ){
			// Passes the presenter's years list, which is still null if the reset date has not
			// passed yet.
			NavigationUtils.navigateToActivity(getActivity(), RankingYearsActivity.class, rankingStarPresenter.getYears());
	}else{
			id = super.onOptionsItemSelected( item );
	}
		return id;
	}
}
