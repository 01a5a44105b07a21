/*
 * Shows raffles in a RecyclerView in one of two modes, chosen by whether the fragment has
 * arguments: with arguments it pages through the raffle feed for the "tab_type" flag, without them
 * it shows favorites. The presenter owns the list, and the adapter reads rows through it. The
 * presenter calls back into this fragment through refreshRecyclerView, setMorePages and
 * onContentFeedSuccess or onContentFeedError as requests finish. Scrolling loads further pages
 * only while morePages is true, and pull-to-refresh restarts at page 1 or reloads favorites. A
 * sticky OnRefreshFavorite event reloads favorites while the fragment is between onStart and
 * onStop.
 */
package com.valledor.ui.raffles.list;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valledor.R;
import com.valledor.adapters.cardviews.GenericFeedCardViewAdapter;
import com.valledor.ui.raffles.detail.RafflesDetailActivity;
import com.dratevik.rrhh.uicore.components.utils.EndlessRecyclerViewScrollListener;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.eventbus.events.OnActualTabEmpty;
import com.dratevik.rrhh.uicore.eventbus.events.OnRefreshFavorite;
import com.dratevik.rrhh.uicore.ui.common.activities.BaseActivity;
import com.dratevik.rrhh.uicore.ui.common.fragments.BaseFragment;
import com.dratevik.rrhh.uicore.ui.utils.NavigationUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 */
public class RafflesFragment extends BaseFragment implements IRafflesView{

    private IRafflesPresenter rafflesPresenter;
    /**
     * Starts as true and is replaced only from the "tab_type" argument, so favorites mode keeps
     * true.
     */
    private Boolean current = true;

    /**
     * Holds the last value the presenter reported and is false until the first response, so the
     * scroll listener asks for no page before then.
     */
    private boolean morePages;

    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    SwipeRefreshLayout swipeRefreshLayout;

    RecyclerView mRecyclerView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initUI, because the adapter is built from it.
        rafflesPresenter = new RafflesPresenter(this);

        initUI();
        // newInstance always sets arguments, so a fragment created another way has none and shows
        // favorites instead of a feed page.
        if(getArguments()!=null){
            this.current = getArguments().getBoolean("tab_type");
            rafflesPresenter.getFeedData(1, this.current);
        }else{
            rafflesPresenter.getFavorites();
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_raffles;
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
        // The value from getParam is cast to Boolean, and a null under "tab_type" would fail when
        // it is unboxed for putBoolean.
        args.putBoolean("tab_type", (Boolean) getParam(instance, "tab_type"));
        RafflesFragment fragment = new RafflesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initUI() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_fragment_raffles);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_fragment_raffles);
        // The layout manager gets the application context, not the Activity.
        mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new GenericFeedCardViewAdapter(rafflesPresenter);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // When the last response said there are no more pages, the listener's page number
                // is ignored, and the presenter also drops calls made while a request is pending.
                if (morePages) {
                    rafflesPresenter.getFeedData(page, current);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Uses the same argument test as onViewCreated, so a refresh stays in the mode the
                // fragment started in.
                if(getArguments()!=null){
                    rafflesPresenter.getFeedData(1, current);
                }else{
                    rafflesPresenter.getFavorites();
                }
            }
        });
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
    public void showItemDetail(IContent item) {
        NavigationUtils.navigateToDetailActivity(getActivity(), RafflesDetailActivity.class, item);
    }

    @Override
    public void onContentFeedSuccess() {
        // The presenter has already updated its list before it calls this, so the count reflects
        // the new data.
        if(rafflesPresenter.getContentItemCount()>0){
            showContent();
        }else{
            // current is also true in favorites mode, so an empty favorites list posts the event
            // as well.
            if(current){
                //EventBus si la lista esta vacia no mostramos el tab
                EventBus.getDefault().post(new OnActualTabEmpty());
            }
            showEmpty();
        }
        // Always stops the refresh indicator, whether or not the load was started by a pull.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onContentFeedError() {
        // Mirrors the success case, because after a feed failure the presenter may already hold a
        // cached list that is still worth showing.
        if(rafflesPresenter.getContentItemCount()>0){
            showContent();
        }else{
            if(current){
                //EventBus si la lista esta vacia no mostramos el tab
                EventBus.getDefault().post(new OnActualTabEmpty());
            }
            showEmpty();
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClickItem() {
    }

    @Override
    public void onParticipateRaffle() {
        // getActivity is null once the fragment is detached, and the dialog is then skipped; the
        // cast assumes the host is a BaseActivity.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if(baseActivity!=null)
            baseActivity.showInformationDialog(getString(R.string.global_confirm), getString(R.string.raffle_participate_confirm));
    }

    @Override
    public void onRemoveParticipate() {
        // Same null check as onParticipateRaffle, with the message for removing a participation.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if(baseActivity!=null)
            baseActivity.showInformationDialog(getString(R.string.global_confirm), getString(R.string.raffle_remove_participate));
    }

    @Override
    public void onWinnerOfRaffle() {
        // Same null check as onParticipateRaffle, with the message for a real-time winner.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if(baseActivity!=null)
            baseActivity.showInformationDialog(getString(R.string.global_confirm), getString(R.string.raffle_real_time_winner));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows from the presenter's current list each time the fragment resumes.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sticky, so an event posted before registration is still delivered once onStart registers; it
     * runs on the main thread and only favorites mode reacts.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnRefreshFavorite(OnRefreshFavorite event) {
        if(getArguments() == null) {
            rafflesPresenter.getFavorites();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so events arrive only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
