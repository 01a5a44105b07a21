/*
 * Shows a paged, pull-to-refresh list of launch items and opens a detail screen for a tapped item.
 * onViewCreated shows the loading state, builds the presenter with this fragment as its view,
 * requests page 1 and then wires the list, adapter and listeners. The presenter answers through
 * refreshRecyclerView, setMorePages and the success or error hooks. Scrolling asks for later pages
 * only while the last successful response reported more. Pull-to-refresh, empty-view taps,
 * offline-view taps and update events all reload from page 1, and the fragment listens on the
 * default EventBus only between onStart and onStop.
 */
package oto.launchmenu.ui.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dratevik.rrhh.uicore.components.utils.EndlessRecyclerViewScrollListener;
import com.dratevik.rrhh.uicore.eventbus.events.OnObjectUpdated;
import com.dratevik.rrhh.uicore.ui.common.fragments.BaseFragment;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import oto.launchmenu.R;
import oto.launchmenu.adapters.cardview.LaunchMenuCardViewAdapter;
import oto.launchmenu.data.models.LaunchItem;
import oto.launchmenu.data.models.LaunchMenu;
import oto.launchmenu.ui.detail.LaunchMenuDetailActivity;

public class LaunchMenuListFragment extends BaseFragment implements ILaunchMenuListView {
    private ILaunchMenuListPresenter launchMenuListPresenter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    /**
     * Starts false, takes each successful response's flag and is forced false after a network
     * error, so scroll paging stays off until a page says more exist.
     */
    private boolean morePages;

    public LaunchMenuListFragment() {
        // Required empty public constructor
    }

    /**
     * Always returns null; the activity creates this fragment through the no-argument static
     * newInstance below.
     */
    @Nullable
    @Override
    public Fragment newInstance(final List<HashMap<String, Object>> instance) {
        return null;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showLoading();
        // The presenter must exist before initUI, because the adapter built there is given it.
        launchMenuListPresenter = new LaunchMenuListPresenter(this);
        launchMenuListPresenter.getFeedData(1);
        initUI();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_launch_menu;
    }

    @Override
    protected void onEmptyViewClicked() {
        launchMenuListPresenter.getFeedData(1);
    }

    @Override
    protected void onInternetNotAvailableViewClicked() {
        launchMenuListPresenter.getFeedData(1);
    }

    /**
     * Method to initialize UI properties
     */
    private void initUI() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_fragment_launch_menu);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_fragment_launch_menu);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new LaunchMenuCardViewAdapter(launchMenuListPresenter);
        mRecyclerView.setAdapter(mAdapter);

        // The page number comes from the scroll listener; the request is skipped when the last
        // response reported no more pages.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(final int page, final int totalItemsCount) {
                if (LaunchMenuListFragment.this.morePages) {
                    LaunchMenuListFragment.this.launchMenuListPresenter.getFeedData(page);
                }
            }
        });

        // A pull gesture restarts at page 1, which makes the presenter clear its list before
        // adding the new results.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LaunchMenuListFragment.this.launchMenuListPresenter.getFeedData(1);
            }
        });
    }



    public static LaunchMenuListFragment newInstance() {
        final Bundle args = new Bundle();

        final LaunchMenuListFragment fragment = new LaunchMenuListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public void refreshRecyclerView() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setMorePages(final boolean morePages) {
        this.morePages = morePages;
    }

    @Override
    public void showItemDetail(final LaunchItem item) {
        final Intent intent = new Intent(getActivity(), LaunchMenuDetailActivity.class);
        // The item goes in under the LaunchMenu class name as key, so the detail screen has to
        // read that same key.
        intent.putExtra(LaunchMenu.class.getName(), item);
        getActivity().startActivity(intent);
    }

    @Override
    public void onContentFeedSuccess() {
        // Success and error share this rule: any items the presenter holds are shown, and only an
        // empty list shows the empty view.
        if (launchMenuListPresenter.getContentItemCount() > 0) {
            showContent();
        } else {
            showEmpty();
        }
        // Stops the pull-to-refresh spinner whatever started the request.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onContentFeedError() {
        //Display empty view in case of error
        if (launchMenuListPresenter.getContentItemCount() > 0) {
            showContent();
        } else {
            showEmpty();
        }
        swipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registration here is matched by the unregister in onStop, so events arrive only while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Reloads the list when an object update event is received
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnObjectUpdated(final OnObjectUpdated event) {
        showLoading();
        // The sticky event is removed so it is not delivered again on the next registration in
        // onStart, which would trigger another reload.
        EventBus.getDefault().removeStickyEvent(event);
        //Get feed
        launchMenuListPresenter.getFeedData(1);
    }


}
