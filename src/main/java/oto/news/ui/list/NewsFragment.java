/*
 * Shows a paged news feed, or the user's news favorites, in a pull-to-refresh RecyclerView whose
 * adapter reads all items from NewsPresenter. The "tab_type" argument set by newInstance chooses
 * the mode: with arguments the fragment asks the presenter for feed pages, and without arguments
 * it asks for favorites. The presenter answers by calling back refreshRecyclerView, setMorePages
 * and onContentFeedSuccess or onContentFeedError, and these decide between the content and empty
 * views. EventBus events, received only between onStart and onStop, update like and comment
 * counters in place and reload favorites.
 */
package oto.news.ui.list;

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
import com.dratevik.rrhh.uicore.eventbus.events.onRefreshSocialComponentEvent;
import com.dratevik.rrhh.uicore.ui.common.fragments.BaseFragment;
import com.dratevik.rrhh.uicore.ui.utils.NavigationUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import oto.news.R;
import oto.news.adapters.cardviews.NewsCardViewAdapter;
import oto.news.ui.detail.NewsDetailActivity;

public class NewsFragment extends BaseFragment implements INewsView {

    private INewsPresenter newsPresenter;
    private Boolean viewFavorites = false;
    /**
     * Feed selector passed to the presenter. It stays true when the fragment has no arguments, so
     * an empty favorites list also posts OnActualTabEmpty.
     */
    private Boolean current = true;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Starts false, so scrolling requests no page beyond the first until the presenter reports
     * more pages through setMorePages.
     */
    private boolean morePages;


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter has to exist before initUI, because the adapter is built around it.
        newsPresenter = new NewsPresenter(this);
        initUI();
        showLoading();
        // The presence of arguments is the mode switch used here, on refresh and in
        // OnRefreshFavorite: with arguments the feed loads, without them favorites load.
        if (getArguments() != null) {
            current = getArguments().getBoolean("tab_type");
            newsPresenter.getFeedData(1, current);
        } else {
            newsPresenter.getFavorites();
        }
    }

    /**
     * This method inits the views, the paging and the pull to refresh.
     */
    private void initUI() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_fragment_news);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_fragment_news);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new NewsCardViewAdapter(newsPresenter);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The scroll listener supplies the page number, and a request is made only while
                // the last response reported more pages.
                if (morePages) {
                    newsPresenter.getFeedData(page, current);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (getArguments() != null) {
                            // Reloading page 1 makes the presenter clear the list before adding
                            // the new items, so a refresh replaces the list rather than appending
                            // to it.
                            newsPresenter.getFeedData(1, current);
                        } else {
                            newsPresenter.getFavorites();
                        }
                    }
                }
        );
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
    public void setMorePages(boolean morePages) {
        this.morePages = morePages;
    }

    @Override
    public void showItemDetail(IContent news) {
        NavigationUtils.navigateToDetailActivity(getActivity(), NewsDetailActivity.class, news);
    }

    @Override
    public void onContentFeedSuccess() {
        // Chooses content or the empty view from the presenter's item count, then stops the
        // refresh spinner in every case.
        if (newsPresenter.getContentItemCount() > 0) {
            showContent();
        } else {
            if (current) {
                EventBus.getDefault().post(new OnActualTabEmpty());
            }
            showEmpty();
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Because the subscription is sticky, an event posted before register in onStart is still
     * delivered then, and it runs on the main thread. Counters change in place in the presenter's
     * list, and then the list is redrawn.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshSocialComponentEvent(onRefreshSocialComponentEvent event) {
        newsPresenter.onObjectUpdated(event);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onContentFeedError() {
        if (newsPresenter.getContentItemCount() > 0) {
            showContent();
        } else {
            if (current) {
                EventBus.getDefault().post(new OnActualTabEmpty());
            }
            showEmpty();
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClickItem() {
        // user click on the new
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnRefreshFavorite(OnRefreshFavorite event) {
        // Only the favorites-mode fragment, which has no arguments, reloads on this event.
        if (getArguments() == null) {
            newsPresenter.getFavorites();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means events are received only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onInternetNotAvailableViewClicked() {
        // TODO: implement
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_news;
    }

    @Override
    public Fragment newInstance(List<HashMap<String, Object>> param) {
        // Builds and configures a new fragment instead of this one. The "tab_type" parameter must
        // hold a Boolean, because a null value fails when it is unboxed for putBoolean.
        Bundle args = new Bundle();
        args.putBoolean("tab_type", (Boolean) getParam(param, "tab_type"));
        Fragment fragment = new NewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onEmptyViewClicked() {

    }
}
