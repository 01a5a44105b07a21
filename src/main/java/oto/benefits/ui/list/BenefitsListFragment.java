/*
 * Shows a paged, pull-to-refresh list of benefit cards. Data and paging live in a
 * BenefitsListPresenter, which the fragment drives and which renders back through the
 * IBenefitsListView callbacks. Loading starts with the category list: onContentCategorySuccess
 * builds the category picker and then asks for page 1, and later pages come from scrolling while
 * setMorePages last reported true. A category is picked through a WheelAlertDialogFragment whose
 * result arrives in onActivityResult. benefitsType decides the extras: type 0 gets the favorites
 * and history menu plus a user refresh on resume, and type 2 hides the category picker.
 */
package oto.benefits.ui.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevik.rrhh.uicore.components.utils.EndlessRecyclerViewScrollListener;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.eventbus.events.OnInternetNotAvailable;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.common.fragments.BaseFragment;
import com.dratevik.rrhh.uicore.ui.dialogs.alerts.WheelAlertDialogFragment;
import com.dratevik.rrhh.uicore.ui.utils.ProgressBarHandler;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import oto.benefits.R;
import oto.benefits.adapters.cardviews.BenefitsCardViewAdapter;
import oto.benefits.data.models.Benefits;
import oto.benefits.data.models.Category;
import oto.benefits.ui.detail.BenefitsDetailActivity;

public class BenefitsListFragment extends BaseFragment implements IBenefitsListView {
    /**
     * Request code given to the picker dialog through setTargetFragment and matched in
     * onActivityResult.
     */
    private static final int RESULT_CODE_DIALOG = 8888;
    private static final int COLUMN_NUMBER = 2;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout mNoResult;
    private TextView txtCategory;
    /**
     * Written by setMorePages. While it is false, onLoadMore requests nothing, and it starts
     * false.
     */
    private boolean morePages;
    /**
     * Mirrors the favorites menu item's checked state so that onResume reloads favorites while it
     * is on.
     */
    private Boolean viewFavorites = false;
    private RelativeLayout mLayoutPickerCategory;
    private LinearLayout mLayoutPoints;
    private TextView txtPoints;

    private IBenefitsListPresenter benefitsPresenter;

    private ProgressBarHandler progressBarHandler;
    private int benefitsType;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_benefits;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // The type has to reach the presenter before initUI, because initUI passes
        // getCurrentBenefitsType to the adapter.
        benefitsPresenter = new BenefitsListPresenter(this);
        // Preparar la ventana de progreso
        progressBarHandler = new ProgressBarHandler(getActivity());
        // Read from the arguments bundle that newInstance sets; a missing key gives type 0.
        benefitsType = this.getArguments().getInt("benefits_type", 0);
        benefitsPresenter.setCurrentBenefitsType(benefitsType);
        initUI();

        // Without a connection no request is sent; tapping the no-connection view retries through
        // onInternetNotAvailableViewClicked.
        if (UIUtils.isConnectionAvailable(this.getContext())) {
            benefitsPresenter.getCategoryListData();
        } else {
            showInternetNotAvailable();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment is registered only between onStart and onStop, so OnInternetNotAvailable
        // events outside that window are not handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Fragment newInstance(List<HashMap<String, Object>> instance) {
        Bundle args = new Bundle();
        args.putInt("benefits_type", (int) getParam(instance, "benefits_type"));
        BenefitsListFragment fragment = new BenefitsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Subscribe
    public void OnInternetNotAvailable(OnInternetNotAvailable event) {
        showInternetNotAvailable();
        Toast.makeText(getActivity(), event.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onEmptyViewClicked() {
        // Retrying reloads page 1 of the feed, or first the categories if none were loaded.
        if (benefitsPresenter.getCategoryContent().isEmpty())
            benefitsPresenter.getCategoryListData();
        else
            benefitsPresenter.getFeedData(1, false);
    }

    @Override
    protected void onInternetNotAvailableViewClicked() {
        // Always restarts from the categories, because the feed request follows from
        // onContentCategorySuccess.
        benefitsPresenter.getCategoryListData();
    }

    private void initUI() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_fragment_benefits);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_fragment_benefits);
        mNoResult = (LinearLayout) rootView.findViewById(R.id.layout_no_result);
        mLayoutPickerCategory = (RelativeLayout) rootView.findViewById(R.id.picker_category);
        mLayoutPoints = (LinearLayout) rootView.findViewById(R.id.layout_points_fragment_benefits);
        txtPoints = (TextView) rootView.findViewById(R.id.txt_points_fragment_benefits);

        // Type 2 lists hide the category picker, although loadCategories still wires its click
        // listener.
        if(benefitsType == 2){
            mLayoutPickerCategory.setVisibility(View.GONE);
        }

        // use a linear layout mManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        mAdapter = new BenefitsCardViewAdapter(benefitsPresenter, benefitsPresenter.getCurrentBenefitsType());
        mRecyclerView.setAdapter(mAdapter);

        // Page 1 comes from the category callback or a refresh; this listener only fetches the
        // further page numbers it reports, and only while morePages is true.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (morePages) {
                    benefitsPresenter.getFeedData(page, true);
                }
            }
        });

        // Asignar el listener para el refresco manual
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads page 1 with the flag true, as onLoadMore does, while
                // the initial load and retries pass false.
                benefitsPresenter.getFeedData(1, true);
            }
        });

        txtCategory = (TextView) rootView.findViewById(R.id.txt_menu_category);
        ImageView icon =(ImageView) rootView.findViewById(R.id.ic_menu_category) ;
        // The accent colour string from the theme config goes through Color.parseColor, which
        // throws IllegalArgumentException on a string it cannot parse.
        icon.setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getAccentColor()),
                android.graphics.PorterDuff.Mode.SRC_ATOP);

    }


    private void initDialogList(String[] listWheelItems, TextView txt, String title) {
        // The dialog receives the TextView's id so its result can say which widget to update; the
        // items are copied into an ArrayList to match the newInstance parameter.
        WheelAlertDialogFragment sessionErrorFragment = WheelAlertDialogFragment.newInstance(
                title,
                "",
                (ArrayList<String>) new ArrayList<>(Arrays.asList(listWheelItems)),
                txt.getId()
        );
        sessionErrorFragment.setTargetFragment(BenefitsListFragment.this, RESULT_CODE_DIALOG);
        sessionErrorFragment.show(getFragmentManager(), "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_CODE_DIALOG:
                // The dialog returns the chosen text under "select_wheel" and the target widget id
                // under "id_widget_wheel".
                String sel = data.getStringExtra("select_wheel");
                if (sel != null && !sel.isEmpty()) {
                    TextView txt = (TextView) rootView.findViewById(data.getIntExtra("id_widget_wheel", 0));
                    if (!UIUtils.isEmpty(sel)) {
                        txt.setText(sel);
                    }
                }
                // The progress bar is shown and the presenter told even when sel is null or empty;
                // onContentFeedSuccess and onError hide it again.
                progressBarHandler.show();
                benefitsPresenter.onCategorySelected(sel);
                break;

        }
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
        // This overload only logs; opening the detail screen goes through the Benefits overload.
        Log.d("", "showItemDetail: ");
    }

    @Override
    public void showItemDetail(Benefits item) {
        Intent intent = new Intent(getActivity(), BenefitsDetailActivity.class);
        // We need to pass all benefits details content.
        intent.putExtra("benefits", item);
        // The detail activity receives this list's type alongside the item.
        intent.putExtra("benefits_type", benefitsPresenter.getCurrentBenefitsType());
        startActivity(intent);
    }

    @Override
    public void onContentFeedSuccess() {
        progressBarHandler.hide();
        // Si no vienen items ocultamos la RecyclerView y mostramos el mensaje de no hay datos.
        if (benefitsPresenter.getContentItemCount() > 0) {
            mNoResult.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            this.showContent();
        } else {
            mNoResult.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
        // The pull-to-refresh spinner is stopped on both branches; unlike onError, an empty result
        // here does not call showEmpty.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onContentFeedError() {
        onError();
    }

    /**
     * Shared by feed and category errors. Items already loaded stay visible, and only an empty
     * list switches to the empty view, whose click leads to onEmptyViewClicked.
     */
    private void onError() {
        progressBarHandler.hide();
        // Si no vienen items ocultamos la RecyclerView y mostramos el mensaje de no hay datos.
        if (benefitsPresenter.getContentItemCount() > 0) {
            mNoResult.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            this.showContent();
        } else {
            mNoResult.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            this.showEmpty();
        }

        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onContentCategorySuccess() {
        // The picker is wired first, then page 1 is requested with the flag false.
        loadCategories();
        benefitsPresenter.getFeedData(1, false);
    }

    private void loadCategories() {
        List<String> categoryList = new ArrayList<>();
        // A fixed first entry is placed before the category titles, so wheel index 0 is never a
        // category; for example, three categories give four entries.
        categoryList.add(getString(R.string.first_item_wheel_category_benefits));

        for (Category category : benefitsPresenter.getCategoryContent()) {
            categoryList.add(category.getTitle());
        }

        String[] listWheelItems = categoryList.toArray(new String[categoryList.size()]);
        // Replaces any earlier listener, so each category load rebuilds the picker's entries.
        txtCategory.setOnClickListener(new onClickDialog(listWheelItems, txtCategory,
                getString(R.string.hint_category_benefits)));
    }

    @Override
    public void onContentCategoryError() {
        onError();
    }

    @Override
    public void onClickItem() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        if (id == R.id.btn_favorite) {
            // Unchecked means switch to favorites and disable swipe refresh. Checked means reload
            // page 1 with the spinner on and swipe refresh enabled again.
            if (!item.isChecked()) {
                benefitsPresenter.getFavorites();
                swipeRefreshLayout.setEnabled(false);
                swipeRefreshLayout.setRefreshing(false);
                item.setChecked(true);
                viewFavorites = item.isChecked();
            } else {
                benefitsPresenter.getFeedData(1, false);
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setRefreshing(true);
                item.setChecked(false);
                viewFavorites = item.isChecked();
            }

            // mutate keeps the tint from spreading to other users of the same drawable resource.
            Drawable drawable = item.getIcon();
            if (drawable != null) {
                drawable.mutate();
                if (item.isChecked()) {
                    drawable.setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getAccentColor()),
                            android.graphics.PorterDuff.Mode.SRC_ATOP);
                } else {
                    drawable.setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getTextSecondary()),
                            android.graphics.PorterDuff.Mode.SRC_ATOP);
                }
            }
        } else if (id == R.id.btn_history_benefits) {
            // History reopens this activity with type 2, which retitles the toolbar and hides the
            // category picker.
            Intent intent = new Intent(getActivity(), BenefitsListActivity.class);
            intent.putExtra("benefits_type", 2);
            startActivity(intent);
        } else
            result = super.onOptionsItemSelected(item);

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Favorites are requested again on every resume while the toggle is on; the feed itself is
        // not re-requested here.
        if (viewFavorites) {
            benefitsPresenter.getFavorites();
        }
        // Only type 0 requests a user refresh on resume.
        if(benefitsType == 0) {
            benefitsPresenter.updateUser();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only type 0 inflates the favorites and history menu, so other types show neither item.
        if(benefitsType==0) {
            inflater.inflate(R.menu.menu_benefits, menu);
            MenuItem item = menu.findItem(R.id.btn_history_benefits);
            // Only the history icon is tinted here; the favorite icon gets its tint when it is
            // first toggled.
            item.getIcon().setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getAccentColor()),
                    android.graphics.PorterDuff.Mode.SRC_ATOP);

        }
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Opens the picker with the item list captured when loadCategories created the listener.
     */
    private class onClickDialog implements View.OnClickListener {
        private String[] listContent;
        private TextView textView;
        private String title;

        public onClickDialog(String[] list, TextView txt, String title) {
            listContent = list;
            textView = txt;
            this.title = title;
        }

        @Override
        public void onClick(View view) {
            initDialogList(listContent, textView, title);
        }
    }

    @Override
    public void onUpdatePoints(int points) {
        // getActivity returns null once the fragment is detached, and in that case the update is
        // skipped.
        if (getActivityContext() != null) {
            mLayoutPoints.setVisibility(View.VISIBLE);
            // Zero or negative points show the no-points text; for example, 150 is formatted into
            // txt_total_points as "150".
            if(points > 0){
                txtPoints.setText(String.format(getActivityContext().getResources().getString(R.string.txt_total_points),String.valueOf(points))  );
            } else {
                txtPoints.setText(getActivityContext().getResources().getString(R.string.txt_no_points));
            }
        }
    }

    @Override
    public void onErrorUpdatePoints() {
        // A failed points update hides the whole points row rather than showing stale text.
        mLayoutPoints.setVisibility(View.GONE);
    }

}
