/*
 * Shows a pull-to-refresh, endlessly scrolling list of survey cards, either one page-based feed
 * tab or the user's survey favorites. Whether fragment arguments are present picks the mode, both
 * in onViewCreated and again on each refresh. The fragment owns the views, while
 * SurveyListPresenter owns the item list and the network calls. The presenter calls back
 * refreshRecyclerView, setMorePages and then onContentFeedSuccess or onContentFeedError, and the
 * adapter reads items through the same presenter.
 */
package oto.survey.ui.list;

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
import com.dratevik.rrhh.uicore.ui.common.fragments.BaseFragment;
import com.dratevik.rrhh.uicore.ui.utils.NavigationUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import oto.survey.R;
import oto.survey.adapters.SurveyCardViewAdapter;
import oto.survey.ui.start.SurveyStartActivity;

public class SurveyListFragment extends BaseFragment implements ISurveyListView {
    RecyclerView mRecyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Set by the presenter after each response; false blocks further page loads from scrolling,
     * and any error or favorites result sets it false.
     */
    private boolean morePages;
    private ISurveyListPresenter surveyPresenter;
    /**
     * The tab_type value passed to every feed request; in favorites mode it keeps its default of
     * true.
     */
    private Boolean current = true;

    public SurveyListFragment() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initUI, because the adapter built there is handed this
        // presenter.
        surveyPresenter = new SurveyListPresenter(this);
        initUI();
        if (getArguments() != null) {
            // With arguments the fragment runs in feed mode and starts at page 1; without them it
            // loads favorites instead.
            current = getArguments().getBoolean("tab_type");
            surveyPresenter.getFeedData(1,current);
        } else {
            surveyPresenter.getFavorites();
        }
    }

    private void initUI() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_fragment_survey);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_fragment_survey);
        mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new SurveyCardViewAdapter(surveyPresenter);
        mRecyclerView.setAdapter(mAdapter);

        // The listener supplies the next page number as the user nears the end; favorites mode
        // never sets morePages true, so it never pages.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (morePages) {
                    surveyPresenter.getFeedData(page,current);
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refresh reloads from page 1, which makes the presenter clear its list before
                // adding the new items.
                if (getArguments() != null) {
                    surveyPresenter.getFeedData(1,current);
                } else {
                    surveyPresenter.getFavorites();
                }
            }
        });
    }

    @Override
    public void onClickItem() {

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
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setMorePages(boolean morePages) {
        this.morePages = morePages;
    }

    @Override
    public void showItemDetail(IContent item) {
        NavigationUtils.navigateToActivity(getActivity(), SurveyStartActivity.class, item);
    }

    @Override
    public void onContentFeedSuccess() {
        // Only the item count matters here, so a result that left earlier items in place still
        // shows them. An empty list shows the empty view and, when current is true, also posts
        // OnActualTabEmpty. Refreshing ends either way.
        if (surveyPresenter.getContentItemCount() > 0) {
            showContent();
        } else {
            if(current) {
                EventBus.getDefault().post(new OnActualTabEmpty());
            }
            showEmpty();
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onContentFeedError() {
        // Same decision as a successful load: after a failed request the previous items stay
        // visible if there are any.
        if (surveyPresenter.getContentItemCount() > 0) {
            showContent();
        } else {
            if(current) {
                EventBus.getDefault().post(new OnActualTabEmpty());
            }
            showEmpty();
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_survey_list;
    }

    @Override
    public Fragment newInstance(List<HashMap<String, Object>> instance) {
        Bundle args = new Bundle();
        // Builds a fresh fragment rather than configuring this one; the tab_type entry must be a
        // Boolean, since a missing entry unboxes null and throws.
        args.putBoolean("tab_type", (Boolean) getParam(instance, "tab_type"));
        SurveyListFragment fragment = new SurveyListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the cards from the presenter's current list each time the fragment comes back to
        // the foreground.
        mAdapter.notifyDataSetChanged();
    }
}
