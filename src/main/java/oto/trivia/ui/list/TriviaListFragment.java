/*
 * Shows a scrolling list of trivia cards for one tab, or the user's favorite trivias when the
 * fragment has no arguments, and hands all loading to a TriviaListPresenter. Whether arguments
 * exist picks the mode at start, on pull-to-refresh and on favorite-refresh events. With
 * arguments, the "tab_type" flag is passed to paged feed requests; without them, favorites are
 * fetched in a single request. The presenter owns the item list and calls back through the view
 * methods to redraw, to set whether more pages exist, and to switch between the content and empty
 * states.
 */
package oto.trivia.ui.list;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dratevik.rrhh.uicore.components.utils.EndlessRecyclerViewScrollListener;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.eventbus.events.OnActualTabEmpty;
import com.dratevik.rrhh.uicore.eventbus.events.OnRefreshFavorite;
import com.dratevik.rrhh.uicore.ui.common.fragments.BaseFragment;
import com.dratevik.rrhh.uicore.ui.utils.NavigationUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import oto.trivia.R;
import oto.trivia.adapters.TriviaCardViewAdapter;
import oto.trivia.ui.start.TriviaStartActivity;

public class TriviaListFragment extends BaseFragment implements ITriviaListView {

        /**
         * Both views are looked up from rootView in initUI, so they are null until onViewCreated
         * has run.
         */
        RecyclerView mRecyclerView;

        SwipeRefreshLayout swipeRefreshLayout;

        private LinearLayoutManager mLayoutManager;
        private RecyclerView.Adapter mAdapter;
        private ITriviaListPresenter triviaPresenter;
        /**
         * Set by the presenter after responses; the endless scroll listener asks for another page
         * only while it is true. It starts false, and favorites responses and errors set it back
         * to false.
         */
        private boolean morePages;

        /**
         * Holds the "tab_type" argument, but stays true when there are no arguments, so an empty
         * favorites list also posts OnActualTabEmpty.
         */
        private Boolean current = true;

    @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The presenter must exist before initUI, because the adapter and the scroll and
            // refresh listeners all hold it.
            triviaPresenter = new TriviaListPresenter(this);
            initUI();

            // A non-null argument bundle selects feed mode and loads its first page; without
            // arguments the fragment shows favorites instead. The same test is repeated on refresh
            // and in OnRefreshFavorite.
            if (getArguments() != null) {
                current = getArguments().getBoolean("tab_type");
                triviaPresenter.getFeedData(1,current);
            } else {
                triviaPresenter.getFavorites();
            }
        }

        private void initUI() {
            //Recycler view
            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_fragment_trivia);

            //SwipeRefreshLayout
            swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_fragment_trivia);

            //Init linear layout to pass it to the recycler view
            mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            mRecyclerView.setLayoutManager(mLayoutManager);

            //Tell Your RecyclerView to use your CustomAdapter
            mAdapter = new TriviaCardViewAdapter(triviaPresenter);
            mRecyclerView.setAdapter(mAdapter);

            //Add Event Listener for scrolling, this way, the user gets more contents loaded when she scrolls down
            mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    if (morePages) {
                        triviaPresenter.getFeedData(page,current);
                    }
                }
            });

            // Pull-to-refresh starts again at page 1, which the presenter treats as the signal to
            // clear its list before adding the response.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                        if (getArguments() != null) {
                            triviaPresenter.getFeedData(1, current);
                        } else {
                            triviaPresenter.getFavorites();
                        }
                }
            });

        }

        @Override
        public Fragment newInstance(List<HashMap<String, Object>> instance) {
            Bundle args = new Bundle();
            args.putBoolean("tab_type", (Boolean) getParam(instance, "tab_type"));

            TriviaListFragment fragment = new TriviaListFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        protected int getFragmentLayout() {
            return R.layout.fragment_trivia_list;
        }

        @Override
        protected void onEmptyViewClicked() {

        }

        @Override
        protected void onInternetNotAvailableViewClicked() {

        }

        @Override
        public Context getActivityContext() {
            return getActivity();
        }

        @Override
        public void refreshRecyclerView() {
            // The adapter was given only the presenter, so it is notified here whenever the
            // presenter's list changes.
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void setMorePages(boolean morePages) {
            this.morePages = morePages;
        }

        @Override
        public void showItemDetail(IContent item) {
            NavigationUtils.navigateToActivity(getActivity(), TriviaStartActivity.class, item);
        }

        @Override
        public void onContentFeedSuccess() {
            // The presenter's item count, not the response, decides the state, so a later page
            // that fails still leaves earlier items shown. OnActualTabEmpty is posted only when
            // current is true.
            if (triviaPresenter.getContentItemCount() > 0) {
                showContent();
            }else {
                if (current){
                    EventBus.getDefault().post(new OnActualTabEmpty());
                }
                showEmpty();
            }
            // Stops the pull-to-refresh spinner whether or not the list is empty.
            swipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onContentFeedError() {
            // Same decision as onContentFeedSuccess: with items already loaded, an error keeps
            // them on screen instead of showing the empty view.
            if (triviaPresenter.getContentItemCount() > 0) {
                showContent();
            }else {
                if (current){
                    EventBus.getDefault().post(new OnActualTabEmpty());
                }
                showEmpty();
            }
            swipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onClickItem() {

        }

    /**
     * Sticky and delivered on the main thread, so an event posted before onStart registers this
     * fragment still arrives once it registers. Only favorites mode reloads; feed tabs ignore the
     * event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnRefreshFavorite(OnRefreshFavorite event) {
       if(getArguments() == null){
           triviaPresenter.getFavorites();
       }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events are handled only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the presenter's current list on every resume, without sending a new
        // request.
        mAdapter.notifyDataSetChanged();
    }
}
