/*
 * Shows the paged home feed in a list with pull-to-refresh, search and endless scrolling, and
 * opens a detail screen for a chosen item. The fragment creates a HomePresenter and asks it for
 * page 1. The presenter then calls back refreshRecyclerView, setMorePages and either
 * onContentFeedSuccess or onContentFeedError, which hide the progress bar and switch between the
 * list and the empty view. Each reload (refresh, search submit, search collapse or a
 * removed-object event) asks for page 1 with the query held in querySearch. Scrolling asks for
 * later pages only while the last response reported more. Sticky bus events, received between
 * onStart and onStop, patch or reload the feed.
 */
package com.valledor.ui.home.feed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valledor.R;
import com.valledor.adapters.cardviews.GenericFeedCardViewAdapter;
import com.valledor.ui.highlighted.IHighlightedView;
import com.valledor.ui.main.MainActivity;
import com.valledor.ui.raffles.detail.RafflesDetailActivity;
import com.valledor.ui.raffles.list.IRafflesView;
import com.valledor.ui.tutorial.TutorialActivity;
import com.dratevik.rrhh.uicore.components.utils.EndlessRecyclerViewScrollListener;
import com.dratevik.rrhh.uicore.data.models.Event;
import com.dratevik.rrhh.uicore.data.models.News;
import com.dratevik.rrhh.uicore.data.models.Post;
import com.dratevik.rrhh.uicore.data.models.Raffle;
import com.dratevik.rrhh.uicore.data.models.Survey;
import com.dratevik.rrhh.uicore.data.models.Trivia;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.eventbus.events.OnObjectRemoved;
import com.dratevik.rrhh.uicore.eventbus.events.OnUpdateUnreadNotification;
import com.dratevik.rrhh.uicore.eventbus.events.onRefreshSocialComponentEvent;
import com.dratevik.rrhh.uicore.managers.SettingsManager;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;
import com.dratevik.rrhh.uicore.ui.dialogs.alerts.OneButtonAlertDialogFragment;
import com.dratevik.rrhh.uicore.ui.utils.AnalyticsScreenName;
import com.dratevik.rrhh.uicore.ui.utils.NavigationUtils;
import com.dratevik.rrhh.uicore.ui.utils.ProgressBarHandler;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import oto.events.ui.detail.EventDetailActivity;
import oto.events.ui.list.IEventView;
import oto.events.ui.list.IEventsView;
import oto.news.ui.detail.NewsDetailActivity;
import oto.news.ui.list.INewsView;
import oto.survey.ui.list.ISurveyListView;
import oto.survey.ui.start.SurveyStartActivity;
import oto.trivia.ui.list.ITriviaListView;
import oto.trivia.ui.start.TriviaStartActivity;
import oto.wall.ui.detail.WallDetailActivity;
import oto.wall.ui.list.IWallView;

public class HomeFragment extends Fragment implements IHomeView, INewsView, IHighlightedView, IRafflesView, ISurveyListView,
        IRecycleViewBaseView, IEventView, IEventsView, IWallView, ITriviaListView {

    private final static String TAG = "HomeFragment";

    private LinearLayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    /**
     * Set by the presenter from each feed response and forced to false after an error, which stops
     * onLoadMore from asking for further pages.
     */
    private boolean morePages;
    private View rootView;

    @BindView(R.id.recycler_view_fragment_home)
    RecyclerView recyclerView;

    @BindView(R.id.swipe_refresh_fragment_home)
    SwipeRefreshLayout swipeRefreshLayout;

    private IHomePresenter homePresenter;

    private LinearLayout mNoResult;
    private ProgressBarHandler progressBarHandler;

    /**
     * The active search text, where empty means no filter. Every reload and page request passes
     * it, so paging and refreshing keep the same search.
     */
    private String querySearch = "";
    private SettingsManager settingsManager = new SettingsManager();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView =  inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, rootView);

        // When the tutorial has not been seen, it is started on top, and the feed still loads
        // underneath.
        if(!settingsManager.viewTutorial()) {
            NavigationUtils.navigateToActivity(getActivity(), TutorialActivity.class);
        }

        // The presenter must exist before initUI runs, because the adapter is built from it.
        homePresenter = new HomePresenter(this);
        initUI();

        progressBarHandler = new ProgressBarHandler(getActivity());
        // The spinner stays up until the presenter reports success or error, and both of those
        // callbacks hide it.
        progressBarHandler.show();

        // Page numbers start at 1, and a page-1 response replaces the presenter's lists instead of
        // appending to them.
        homePresenter.getFeedData(1, querySearch);

        // Without this call the fragment's onCreateOptionsMenu is not invoked, and the search item
        // is never set up.
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public void refreshRecyclerView() {
        // The presenter calls this after it changes its lists, and every row is rebound because
        // the adapter reads straight from the presenter.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setMorePages(boolean morePages) {
        this.morePages = morePages;
    }

    private void initUI() {
        mNoResult = (LinearLayout) rootView.findViewById(R.id.layout_no_result);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new GenericFeedCardViewAdapter(homePresenter);
        recyclerView.setAdapter(adapter);
        // The scroll listener is given the same layout manager the list uses, and it calls
        // onLoadMore with the next page number.
        recyclerView.addOnScrollListener(getScrollListener(layoutManager));


        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A pull-to-refresh keeps the current search query. If a request is
                        // already running, the presenter drops this call, and the spinner stops
                        // when that request ends.
                        homePresenter.getFeedData(1, querySearch);
                    }
                }
        );
        UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_HOME_LIST);
    }

    private EndlessRecyclerViewScrollListener getScrollListener(LinearLayoutManager lym) {
        return new EndlessRecyclerViewScrollListener(lym) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Triggered when new data needs to be appended to the list
                if (morePages) {
                    // Once the last response reported no more pages, scrolling past the end does
                    // nothing.
                    progressBarHandler.show();
                    homePresenter.getFeedData(page, querySearch);
                }
            }
        };
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        // Satisfies IHighlightedView by returning the manager from Fragment.getFragmentManager.
        return getFragmentManager();
    }

    @Override
    public void showItemDetail(IContent content) {
        // Hides the spinner shown by onClickItem before navigating. If the fragment is no longer
        // attached to an activity, nothing opens.
        progressBarHandler.hide();
        if(getActivity() != null) {
            // The screen is chosen by the item's runtime type, and an item of any type not listed
            // here opens nothing.
            if (content instanceof News) {
                NavigationUtils.navigateToDetailActivity(getActivity(), NewsDetailActivity.class, content);
            } else if (content instanceof Event) {
                NavigationUtils.navigateToDetailActivity(getActivity(), EventDetailActivity.class, content);
            } else if (content instanceof Raffle) {
                NavigationUtils.navigateToDetailActivity(getActivity(), RafflesDetailActivity.class, content);
            } else if (content instanceof Survey) {
                NavigationUtils.navigateToActivity(getActivity(), SurveyStartActivity.class, content);
            } else if (content instanceof Post) {
                // A Post is sent through its own intent extra named intent_object instead of
                // through NavigationUtils.
                Intent intent = new Intent(getActivity(), WallDetailActivity.class);
                intent.putExtra("intent_object", (Post) content);
                getActivity().startActivity(intent);
            } else if (content instanceof Trivia) {
                NavigationUtils.navigateToActivity(getActivity(), TriviaStartActivity.class, content);
            }
        }
    }

    @Override
    public void onContentFeedSuccess() {
        progressBarHandler.hide();

        // The count includes one extra row for the highlighted block. For example, a feed with
        // zero regular items and some highlighted items gives a count of 1, so the list is still
        // shown.
        if (homePresenter.getContentItemCount() > 0) {
            mNoResult.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            mNoResult.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        // Stops the pull-to-refresh indicator whether or not the load came from a swipe.
        swipeRefreshLayout.setRefreshing(false);
        // Posted as sticky so that a subscriber registering later still receives the latest
        // unread-notification update.
        EventBus.getDefault().postSticky(new OnUpdateUnreadNotification());
    }

    @Override
    public void onContentFeedError() {
        progressBarHandler.hide();

        // When items remain from earlier pages or from the cache, the list is left unchanged.
        if (homePresenter.getContentItemCount() <= 0) {
            mNoResult.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onParticipateRaffle() {
        showInformationDialog(getString(R.string.global_confirm), getString(R.string.raffle_participate_confirm));
    }

    @Override
    public void onRemoveParticipate() {
        showInformationDialog(getString(R.string.global_confirm), getString(R.string.raffle_remove_participate));
    }

    @Override
    public void onWinnerOfRaffle() {
        showInformationDialog(getString(R.string.global_confirm), getString(R.string.raffle_real_time_winner));
    }

    @Override
    public void onAddEventToCalendar() {
        showInformationDialog(getString(R.string.global_confirm), getString(R.string.event_add_to_calendar_confirm));
    }

    @Override
    public void onRemoveEventFromCalendar() {
        showInformationDialog(getString(R.string.global_confirm), getString(R.string.event_remove_from_calendar_confirm));
    }

    /**
     * The dialog is shown only while an activity is attached, using that activity's fragment
     * manager and an empty tag.
     */
    public void showInformationDialog(String title, String body) {
        if (getActivity() != null) {
            OneButtonAlertDialogFragment sessionErrorFragment = OneButtonAlertDialogFragment.newInstance(title, body);
            sessionErrorFragment.show(getActivity().getSupportFragmentManager(), "");
        }
    }

    @Override
    public void onClickItem() {
        // Called when an item is clicked, and showItemDetail hides the spinner again once the
        // detail is ready.
        progressBarHandler.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row on resume, so changes made to the shared item objects while this
        // screen was paused are drawn.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits delivery to the started state.
        // Sticky events posted while the fragment is stopped arrive at the next registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshSocialComponentEvent(onRefreshSocialComponentEvent event) {
        // Removing the sticky event consumes it, so it is not delivered again at the next onStart.
        EventBus.getDefault().removeStickyEvent(event);
        // The presenter patches like and comment counts on the matching item in place, and the
        // adapter is then redrawn to show them.
        homePresenter.onObjectUpdated(event);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnObjectRemoved(OnObjectRemoved event) {
        EventBus.getDefault().removeStickyEvent(event);
        // A removal reloads the whole feed from page 1 with the current query, instead of deleting
        // one row.
        progressBarHandler.show();
        homePresenter.getFeedData(1, querySearch);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);

        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setChecked(false);
            Drawable drawable = menu.getItem(i).getIcon();
            if(drawable != null) {
                // mutate gives this icon its own drawable state, so the accent-color tint does not
                // spread to other uses of the same drawable.
                drawable.mutate();
                drawable.setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getAccentColor()), PorterDuff.Mode.SRC_ATOP);
            }
        }

        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) myActionMenuItem.getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The query is stored before the request, so later pages and refreshes keep the
                // same search.
                querySearch = query;
                homePresenter.getFeedData(1, query);
                progressBarHandler.show();
                // Returning false lets the SearchView also run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Text changes are consumed without filtering, so a search runs only on submit.
                return true;
            }
        });

        MenuItemCompat.setOnActionExpandListener(myActionMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                Log.d(TAG, "onMenuItemActionExpand: ");
                ((MainActivity)getActivity()).toolbar.setBackgroundColor(Color.parseColor(((MainActivity)getActivity()).settingsManager.getAppSettings().getDynamicTheme().getAccentColor()));
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                Log.d(TAG, "onMenuItemActionCollapse: ");
                ((MainActivity)getActivity()).toolbar.setBackgroundColor(Color.parseColor(((MainActivity)getActivity()).settingsManager.getAppSettings().getDynamicTheme().getPrimaryColor()));
                // Collapsing the search clears the query and reloads page 1 of the feed without a
                // filter.
                querySearch = "";
                homePresenter.getFeedData(1, querySearch);
                progressBarHandler.show();
                return true;

            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }
}
