/*
 * Holds the launch item list behind the list screen and its card adapter, fetching pages through
 * the launch menu service and reporting back through the view interface. getFeedData starts a
 * request whose success listener replaces the list for page 1 or appends to it for later pages,
 * then refreshes the view, passes the more-pages flag and reports success. A false result, or a
 * network error, reports failure and leaves the list as it was; the network error path also turns
 * paging off.
 */
package oto.launchmenu.ui.list;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

import java.util.ArrayList;
import java.util.List;

import oto.launchmenu.data.models.LaunchItem;
import oto.launchmenu.services.LaunchMenuServiceImpl;
import oto.launchmenu.services.responses.LaunchMenuListResponse;

public class LaunchMenuListPresenter implements ILaunchMenuListPresenter {

    private static final String TAG = "LaunchMenuListPresenter";
    private List<LaunchItem> contentList;
    private ILaunchMenuListView iLaunchMenuListView;
    /**
     * Set true when a request starts and false when either callback runs.
     */
    private Boolean loading = false;

    public LaunchMenuListPresenter(final ILaunchMenuListView iLaunchMenuListView) {
        this.iLaunchMenuListView = iLaunchMenuListView;
        this.contentList = new ArrayList<>();
    }

    @Override
    public int getContentViewItemType(final int position) {
        // Every row uses view type 0.
        return 0;
    }

    @Override
    public int getContentPosition(final int position) {
        // Adapter positions index the list directly.
        return position;
    }

    @Override
    public int getContentItemCount() {
        return contentList.size();
    }

    @Override
    public void getFeedData(final int page) {
        loading = true;
        LaunchMenuServiceImpl launchMenuService = new LaunchMenuServiceImpl();
        // Each call builds its own listener pair capturing the page, so every response applies the
        // clear-or-append rule for the page it asked for.
        launchMenuService.getLaunchMenuFeed(iLaunchMenuListView.getActivityContext(), page, onLaunchMenuResponse(page), onLaunchMenuError());
    }

    @Override
    public LaunchItem getContent(final int position) {
        return contentList.get(getContentPosition(position));
    }

    @Override
    public IRecycleViewBaseView getIView() {
        return null;
    }

    /**
     * Method that handles response from Feed Data
     */
    private Response.Listener<LaunchMenuListResponse> onLaunchMenuResponse(final int page) {
        return new Response.Listener<LaunchMenuListResponse>() {
            @Override
            public void onResponse(final LaunchMenuListResponse response) {
                Log.d(TAG, "onResponse: " + new Gson().toJson(response));

                loading = false;

                if (response.getResult()) {

                    // Example: page 1 with 10 items leaves 10, page 2 with 10 more leaves 20, and
                    // a refresh of page 1 with 10 goes back to 10.
                    if (page == 1) {
                        contentList.clear();
                    }
                    // The raw cast means getContent must return an ArrayList at runtime, otherwise
                    // it throws ClassCastException.
                    contentList.addAll((ArrayList) response.getContent());
                    iLaunchMenuListView.refreshRecyclerView();
                    iLaunchMenuListView.setMorePages(response.isMorePages());
                    iLaunchMenuListView.onContentFeedSuccess();
                } else {
                    // A false result neither changes the list nor touches the more-pages flag the
                    // view already holds.
                    iLaunchMenuListView.onContentFeedError();
                }
            }
        };
    }

    /**
     * Method that handles error from Feed Data
     */
    private GenericResponseErrorListener onLaunchMenuError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(final VolleyError error) {
                loading = false;
                iLaunchMenuListView.refreshRecyclerView();
                // Paging stays off after a network error until a later success sets the flag
                // again.
                iLaunchMenuListView.setMorePages(false);
                iLaunchMenuListView.onContentFeedError();
            }

        };
    }

    @Override
    public void onClickItem(LaunchItem item) {
        iLaunchMenuListView.showItemDetail(item);
    }
}
