/*
 * Shows one list of events: the feed for a tab or, when the fragment has no arguments, the user's
 * favorites. It forwards loading, paging, refresh and taps to an EventsPresenter. The presenter is
 * created in onViewCreated before the adapter, because the adapter is given the presenter. The
 * presenter then calls back through IEventsView to refresh the adapter, record whether more pages
 * exist and switch between content and empty states. EventBus subscriptions, held between onStart
 * and onStop, patch like and comment counts in place and reload favorites on request.
 */
package oto.events.ui.list;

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
import com.dratevik.rrhh.uicore.ui.common.activities.BaseActivity;
import com.dratevik.rrhh.uicore.ui.common.fragments.BaseFragment;
import com.dratevik.rrhh.uicore.ui.utils.NavigationUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import oto.events.R;
import oto.events.adapters.cardviews.EventsCardViewAdapter;
import oto.events.ui.detail.EventDetailActivity;

public class EventsFragment extends BaseFragment implements IEventsView {

    /**
     * True for the current-events feed and false for past events, read from the tab_type argument;
     * the favorites tab has no arguments, so it keeps the default true.
     */
    private Boolean current = true;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private IEventsPresenter eventsPresenter;
    /**
     * Set by the presenter after each response; onLoadMore asks for another page only while it is
     * true.
     */
    private boolean morePages;

    @Override
    @Nullable
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initUI, which hands it to the adapter.
        eventsPresenter = new EventsPresenter(this);
        initUI();
        showLoading();
        // si getArguments == null, no hay arguments con lo que es el tab de favoritos
        if (getArguments() != null) {
            current = getArguments().getBoolean("tab_type");
            // Page 1 makes the presenter clear its list before adding the response, so the first
            // load replaces rather than appends.
            eventsPresenter.getFeedData(1, current);
        } else {
            eventsPresenter.getFavorites();
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_events_list;
    }

    @Override
    protected void onEmptyViewClicked() {

    }

    @Override
    protected void onInternetNotAvailableViewClicked() {

    }

    @Override
    public Fragment newInstance(List<HashMap<String, Object>> instance) {
        Bundle args = new Bundle();
        // getParam must yield a Boolean under tab_type; a null is unboxed for putBoolean and
        // throws NullPointerException. The result is a new fragment, so this instance only serves
        // as the factory.
        args.putBoolean("tab_type", (Boolean) getParam(instance, "tab_type"));
        EventsFragment fragment = new EventsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initUI() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_fragment_events);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_fragment_events);
        LinearLayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new EventsCardViewAdapter(eventsPresenter);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(final int page, final int totalItemsCount) {
                // Once a response reports no more pages, reaching the end of the list requests
                // nothing; page is the number the scroll listener passes in.
                if (morePages) {
                    eventsPresenter.getFeedData(page, current);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same branch as onViewCreated: arguments mean a feed tab and no arguments mean
                // favorites; a feed refresh restarts at page 1.
                if (null != getArguments()) {
                    eventsPresenter.getFeedData(1, current);
                } else {
                    eventsPresenter.getFavorites();
                }
            }
        });
    }

    @Override
    public void onAddEventToCalendar() {
        ((BaseActivity) getActivity()).showInformationDialog(
                getString(R.string.global_confirm),
                getString(R.string.event_add_to_calendar_confirm));
    }

    @Override
    public void onRemoveEventFromCalendar() {
        ((BaseActivity) getActivity()).showInformationDialog(
                getString(R.string.global_confirm),
                getString(R.string.event_remove_from_calendar_confirm));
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
    public void showItemDetail(IContent item) {
        NavigationUtils.navigateToDetailActivity(getActivity(), EventDetailActivity.class, item);
    }

    @Override
    public void onContentFeedSuccess() {
        // An empty list on an instance with current true also posts OnActualTabEmpty for other
        // subscribers. The refresh spinner is stopped in both branches.
        if (eventsPresenter.getContentItemCount() > 0) {
            showContent();
        } else {
            if (current) EventBus.getDefault().post(new OnActualTabEmpty());
            showEmpty();
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onContentFeedError() {
        // Same outcome as success, because after an error the presenter may have filled the list
        // from its cache; a non-empty list is still shown as content.
        if (eventsPresenter.getContentItemCount() > 0) {
            showContent();
        } else {
            if (current) EventBus.getDefault().post(new OnActualTabEmpty());
            showEmpty();
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClickItem() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sticky, so the last such event posted before this fragment registered in onStart is
     * delivered as soon as it registers. It runs on the main thread because it redraws the
     * adapter.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshSocialComponentEvent(onRefreshSocialComponentEvent event) {
        eventsPresenter.onObjectUpdated(event);
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnRefreshFavorite(OnRefreshFavorite event) {
        // Only the favorites instance, which has no arguments, reloads; feed tabs ignore this
        // event.
        if (null == getArguments()) {
            eventsPresenter.getFavorites();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop; events posted while stopped reach it later
        // only if they were posted as sticky.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

}
