/*
 * Shows the wall feed as a paged card list and acts as the view that WallPresenter calls back. On
 * creation it shows a progress bar and asks the presenter for page 1. The presenter fills its own
 * list and then calls refreshRecyclerView, setMorePages and either onContentFeedSuccess or
 * onContentFeedError, which choose between the list and the empty-result layout. Scrolling asks
 * for later pages only while the last response reported more pages. Pull-to-refresh, a return from
 * the new-post screen and a sticky removal event each reload page 1, and sticky like or comment
 * events patch items in place while the fragment is registered between onStart and onStop.
 */
package oto.wall.ui.list;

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
import com.dratevik.rrhh.uicore.data.models.Post;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.eventbus.events.OnObjectRemoved;
import com.dratevik.rrhh.uicore.eventbus.events.onRefreshSocialComponentEvent;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.utils.ProgressBarHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import oto.wall.R;
import oto.wall.adapters.cardview.WallCardViewAdapter;
import oto.wall.ui.detail.WallDetailActivity;

public class WallFragment extends Fragment implements IWallView {

    private ProgressBarHandler progressBarHandler;

    private View rootView;


    private IWallPresenter wallPresenter;
    private RecyclerView mRecyclerView;

    private RecyclerView.Adapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set from each feed response and forced to false after an error; it starts false, so
     * scrolling requests nothing until a first page succeeds.
     */
    private boolean morePages;
    private LinearLayout mNoResult;
    /**
     * Matched in onActivityResult so that coming back from the post-creation screen reloads the
     * feed.
     */
    private final int REQUEST_CODE_NEW_POST= 1982;
    private Boolean viewFavorites = false;




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_wall, container, false);
        setHasOptionsMenu(true);
        progressBarHandler = new ProgressBarHandler(getActivity());
        progressBarHandler.show();
        wallPresenter = new WallPresenter(this);
        // The callbacks for this request use the views and adapter that initUI sets up, so they
        // rely on arriving after this method returns.
        wallPresenter.getFeedData(1);
        initUI();
        return rootView;
    }

    private void initUI() {
        mRecyclerView =  rootView.findViewById(R.id.recycler_view_fragment_wall);
        swipeRefreshLayout =  rootView.findViewById(R.id.swipe_refresh_fragment_wall);
        mNoResult =  rootView.findViewById(R.id.layout_no_result);
        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        mAdapter = new WallCardViewAdapter(this,wallPresenter);
        mRecyclerView.setAdapter(mAdapter);


        // The listener supplies the page number; the request is skipped once the server reported
        // no more pages, or after an error cleared morePages.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if(morePages){
                    wallPresenter.getFeedData(page);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes the presenter clear its list before adding, so a refresh replaces
                // the content; the spinner is stopped in the success and error callbacks.
                wallPresenter.getFeedData(1);
            }
        });


    }


    @Override
    public void onStart() {
        super.onStart();
        // Registering here delivers any sticky event posted while the fragment was stopped, such
        // as a like changed on the detail screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshSocialComponentEvent(onRefreshSocialComponentEvent event) {
        // Removing the sticky event keeps it from being handled again on the next registration in
        // onStart.
        EventBus.getDefault().removeStickyEvent(event);
        // The presenter edits matching items in place, so the whole list is redrawn rather than a
        // single row.
        wallPresenter.onObjectUpdated(event);
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnObjectRemoved(OnObjectRemoved event) {
        EventBus.getDefault().removeStickyEvent(event);
        // A removal triggers a full reload of page 1 instead of deleting one row locally.
        progressBarHandler.show();
        wallPresenter.getFeedData(1);
    }


    public static WallFragment newInstance() {

        Bundle args = new Bundle();

        WallFragment fragment = new WallFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every resume so that item changes made while another screen was in front show
        // up.
        mAdapter.notifyDataSetChanged();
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
    public void setMorePages(boolean isMorePages) {
        this.morePages = isMorePages;
    }


    @Override
    public void showItemDetail(IContent item) {
        progressBarHandler.hide();
        Intent intent = new Intent(getActivity(), WallDetailActivity.class);
        // The cast throws ClassCastException for any IContent that is not a Post; the presenter's
        // list only holds Posts.
        intent.putExtra("intent_object", (Post) item);
        getActivity().startActivity(intent);
    }

    @Override
    public void onContentFeedSuccess() {
        progressBarHandler.hide();
        // With zero items, for example when page 1 comes back empty, the empty-result layout
        // replaces the list.
        if (wallPresenter.getContentItemCount() > 0) {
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
        // The presenter keeps its earlier items on error, so a failed refresh still shows what was
        // already loaded, and the empty layout appears only if nothing was ever loaded.
        if (wallPresenter.getContentItemCount() > 0) {
            mNoResult.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mNoResult.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClickItem() {

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_wall, menu);

        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                // mutate gives this icon its own drawable state, so the tint does not spread to
                // other users of the same resource.
                drawable.mutate();
                // Color.parseColor throws IllegalArgumentException if the configured accent color
                // is not a valid color string.
                drawable.setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getAccentColor()), PorterDuff.Mode.SRC_ATOP);
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean val = false;
        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            getActivity().finish();
            val = true;
        } else if (itemId == R.id.btn_edit_create) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getActivity().getIntent().getComponent().getPackageName()+"-post://"));
            startActivityForResult(intent,REQUEST_CODE_NEW_POST);
            val  = true;
        } else {
            val = super.onOptionsItemSelected(item);
        }
        return val;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            // The result code is ignored, so a cancelled post screen also reloads page 1.
            case REQUEST_CODE_NEW_POST : progressBarHandler.show();
                wallPresenter.getFeedData(1);
                break;
            default:
                break;
        }
    }
}
