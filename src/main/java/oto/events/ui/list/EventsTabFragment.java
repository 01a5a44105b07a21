/*
 * Shows one tab of events chosen by a type code and forwards its lifecycle and taps to an
 * EventsPresenter built with that code. newInstance stores the code in the arguments, and
 * onCreateView reads it back, builds the presenter and shows a progress indicator. The feed
 * callbacks, or showItemDetail after a tap, hide that indicator again. The feed callbacks also
 * switch between the list and the no-result layout by the presenter's item count. A sticky
 * EventBus subscription, held between onStart and onStop, patches like and comment counts in
 * place.
 */
package oto.events.ui.list;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.eventbus.events.onRefreshSocialComponentEvent;
import com.dratevik.rrhh.uicore.ui.common.activities.BaseActivity;
import com.dratevik.rrhh.uicore.ui.utils.NavigationUtils;
import com.dratevik.rrhh.uicore.ui.utils.ProgressBarHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import oto.events.R;
import oto.events.ui.detail.EventDetailActivity;

public class EventsTabFragment extends Fragment implements IEventsView {

    private ProgressBarHandler progressBarHandler;
    private View rootView;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private IEventsPresenter eventsPresenter;
    private boolean morePages;
    private LinearLayout mNoResult;
    /**
     * One of the CURRENT_EVENT, PAST_EVENT or FAVORITE_EVENT codes from EventsPresenter; it is
     * also passed on to the detail screen.
     */
    private int typeEvent;

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_events_list, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_fragment_events);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_fragment_events);
        mNoResult = (LinearLayout) rootView.findViewById(R.id.layout_no_result);
        // Arguments must be set, as newInstance does; a missing key falls back to CURRENT_EVENT.
        typeEvent = getArguments().getInt(EventsPresenter.TYPE_EVENTS, EventsPresenter.CURRENT_EVENT);

        eventsPresenter = new EventsPresenter(this, typeEvent);

        initUI();

        // Shown here and hidden by onContentFeedSuccess, onContentFeedError or showItemDetail;
        // onClickItem shows it again while a tapped item is fetched.
        progressBarHandler = new ProgressBarHandler(getActivity());
        progressBarHandler.show();
        return rootView;
    }

    public static EventsTabFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(EventsPresenter.TYPE_EVENTS, type);
        EventsTabFragment fragment = new EventsTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initUI() {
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
        progressBarHandler.hide();
        // The type is sent as text, so CURRENT_EVENT arrives as "0".
        NavigationUtils.navigateToDetailActivity(getActivity(), EventDetailActivity.class, item, String.valueOf(typeEvent));
    }

    @Override
    public void onContentFeedSuccess() {
        progressBarHandler.hide();
        // A count of zero shows the no-result layout instead of the list; the refresh spinner is
        // stopped in both cases.
        if (eventsPresenter.getContentItemCount() > 0) {
            mNoResult.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mNoResult.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onContentFeedError() {
        progressBarHandler.hide();
        // Same switch as on success, because after an error the presenter may still hold earlier
        // or cached items.
        if (eventsPresenter.getContentItemCount() > 0) {
            mNoResult.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mNoResult.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
        swipeRefreshLayout.setRefreshing(false);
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
    public void onClickItem() {
        // Called by the presenter just before it requests the tapped event; showItemDetail or
        // onContentFeedError hides the indicator again.
        progressBarHandler.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws every row from the presenter's current list each time the fragment resumes.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so the last such event posted before registration in onStart is delivered as soon as
     * it registers. It runs on the main thread because it redraws the adapter.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshSocialComponentEvent(onRefreshSocialComponentEvent event) {
        eventsPresenter.onObjectUpdated(event);
        mAdapter.notifyDataSetChanged();
    }

}
