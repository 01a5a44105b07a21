/*
 * Shows the meeting feed as a paged, pull-to-refresh list backed by MeetingPresenter, which owns
 * the items and calls back into this fragment through IMeetingView. Page 1 is requested when the
 * view is created, on pull-to-refresh, after the create screen returns and when a removal event
 * arrives. Later pages are requested by the endless scroll listener, but only while the last
 * response reported more pages. Sticky EventBus events, received between onStart and onStop,
 * either patch like and comment counts in place or trigger a full reload. Both feed callbacks hide
 * the spinner, stop the refresh indicator and switch between the list and the empty-result layout.
 */
package oto.meeting.ui.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dratevik.rrhh.uicore.components.utils.EndlessRecyclerViewScrollListener;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.eventbus.events.OnObjectRemoved;
import com.dratevik.rrhh.uicore.eventbus.events.onRefreshSocialComponentEvent;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.utils.ProgressBarHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import oto.meeting.R;
import oto.meeting.cardview.MeetingCardViewAdapter;
import oto.meeting.data.models.PostMeeting;
import oto.meeting.ui.detail.MeetingDetailActivity;

public class MeetingFragment extends Fragment implements IMeetingView {

    /**
     * Request code matched in onActivityResult so the feed reloads when the create screen returns.
     */
    private final int REQUEST_CODE_NEW_POST = 1982;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private IMeetingPresenter meetingPresenter;
    /**
     * Set from each feed response and forced to false after an error, so scrolling requests no
     * further pages until a later response reports more.
     */
    private boolean morePages;
    private Boolean viewFavorites = false;
    private ProgressBarHandler progressBarHandler;
    private LinearLayout mNoResult;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.rootView = inflater.inflate(R.layout.fragment_meeting, container, false);
        setHasOptionsMenu(true);
        progressBarHandler = new ProgressBarHandler(getActivity());
        // The spinner shown here is hidden by onContentFeedSuccess or onContentFeedError.
        progressBarHandler.show();
        // The presenter must exist before initUI, which hands it to the adapter and the listeners.
        meetingPresenter = new MeetingPresenter(this);
        meetingPresenter.getFeedData(1);
        initUI();
        return this.rootView;
    }

    private void initUI() {
        this.mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_fragment_meeting);
        this.swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_fragment_meeting);
        this.mNoResult = (LinearLayout) rootView.findViewById(R.id.layout_no_result);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        this.mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter gets the presenter, which holds the item list, so presenter changes show up
        // after notifyDataSetChanged.
        this.mAdapter = new MeetingCardViewAdapter(this, meetingPresenter);
        this.mRecyclerView.setAdapter(mAdapter);

        this.mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The page number comes from the scroll listener's own counter; this check stops
                // it from requesting past the last page the server reported.
                if (morePages) {
                    meetingPresenter.getFeedData(page);
                }
            }
        });

        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 clears the presenter's list before adding the new items; the refresh
                // indicator is stopped in either feed callback.
                meetingPresenter.getFeedData(1);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here delivers any sticky event posted while the fragment was stopped, such
        // as an update from the detail screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshSocialComponentEvent(onRefreshSocialComponentEvent event) {
        // The sticky event is removed first so it is not delivered again on the next registration
        // in onStart.
        EventBus.getDefault().removeStickyEvent(event);
        meetingPresenter.onObjectUpdated(event);
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnObjectRemoved(OnObjectRemoved event) {
        EventBus.getDefault().removeStickyEvent(event);
        progressBarHandler.show();
        // A page 1 reload replaces the whole list, which drops the removed item.
        meetingPresenter.getFeedData(1);
    }

    public static MeetingFragment newInstance() {
        Bundle args = new Bundle();
        MeetingFragment fragment = new MeetingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.mAdapter.notifyDataSetChanged();
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public void refreshRecyclerView() {
        this.mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setMorePages(boolean morePages) {
        this.morePages = morePages;
    }

    @Override
    public void showItemDetail(IContent item) {
        // The spinner is hidden in case it is showing. Passing the item as an extra through this
        // cast requires PostMeeting to be Parcelable or Serializable.
        progressBarHandler.hide();
        Intent intent = new Intent(getActivity(), MeetingDetailActivity.class);
        intent.putExtra("intent_object", (PostMeeting) item);
        getActivity().startActivity(intent);
    }

    @Override
    public void onContentFeedSuccess() {
        progressBarHandler.hide();
        // Counts every loaded page, so only an empty result shows the no-result layout in place of
        // the list.
        if (meetingPresenter.getContentItemCount() > 0) {
            this.mNoResult.setVisibility(View.GONE);
            this.mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            this.mNoResult.setVisibility(View.VISIBLE);
            this.mRecyclerView.setVisibility(View.GONE);
        }
        this.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onContentFeedError() {
        progressBarHandler.hide();
        // Items from earlier pages stay in the presenter after an error, so the list stays visible
        // whenever any exist.
        if (meetingPresenter.getContentItemCount() > 0) {
            this.mNoResult.setVisibility(View.GONE);
            this.mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            this.mNoResult.setVisibility(View.VISIBLE);
            this.mRecyclerView.setVisibility(View.GONE);
        }
        this.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClickItem() {
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_meeting, menu);

        // Tints each menu icon with the theme accent color; mutate keeps the tint from spreading
        // to other users of the same drawable.
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                drawable.mutate();
                drawable.setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getAccentColor()), PorterDuff.Mode.SRC_ATOP);
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean value = true;

        int i = item.getItemId();
        if (i == android.R.id.home) {
            getActivity().finish();
        } else if (i == R.id.btn_edit_create) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Opens the create screen through an implicit view intent whose URI scheme is the host
            // activity's package name followed by a meeting suffix.
            intent.setData(Uri.parse(getActivity().getIntent().getComponent().getPackageName() + "-meeting://"));
            startActivityForResult(intent, REQUEST_CODE_NEW_POST);

        } else {
            value = super.onOptionsItemSelected(item);
        }
        return value;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_NEW_POST:
                // Reloads whatever the resultCode is, so even a cancelled create screen triggers a
                // refresh.
                this.progressBarHandler.show();
                this.meetingPresenter.getFeedData(1);
                break;
            default:
                break;
        }
    }
}
