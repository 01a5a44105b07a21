/*
 * Fetches the full record for a tapped highlighted item and hands it to the view for display,
 * ignoring taps while a fetch is pending. A tap goes from onClickHighlightedItem to
 * getContentItemData, which sets the loading flag for News items and calls the news service with
 * two callbacks built below. Both callbacks clear the flag. The success callback passes the
 * returned content to the view's showItemDetail.
 */
package com.valledor.ui.highlighted;

import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratevik.rrhh.uicore.data.models.News;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.services.common.responses.IContentItemResponse;
import com.dratevik.rrhh.uicore.services.news.NewsServiceImpl;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

import java.util.ArrayList;
import java.util.List;

public class HighlightedPresenter implements IHighlightedPresenter {

    private IHighlightedView iHighlightedView;
    private List<IContent> highlightedContentList;
    private Boolean loading = false;


    public HighlightedPresenter(IRecycleViewBaseView iHighlightedView) {
        // The argument is cast here, so a view that does not implement IHighlightedView fails at
        // construction with a ClassCastException.
        this.iHighlightedView = (IHighlightedView) iHighlightedView;
        highlightedContentList = new ArrayList<>();
    }

    @Override
    public FragmentManager getFragmentManager() {
        return iHighlightedView.getSupportFragmentManager();
    }

    @Override
    public void setHighlightedContentList(List<IContent> list) {
        // Appends rather than replaces, so passing the same list twice leaves each item in the
        // list twice.
        highlightedContentList.addAll(list);
    }

    @Override
    public void getContentItemData(IContent content) {
        // Only News items start a fetch. Any other content type does nothing and leaves loading
        // false, so it never blocks a later tap.
        if (content instanceof News) {
            loading = true;
            NewsServiceImpl newsService = new NewsServiceImpl();
            newsService.getNewById(iHighlightedView.getActivityContext(), ((News) content).getId(), onItemResponse(), onItemError());
        }
    }

    private Response.Listener<IContentItemResponse> onItemResponse() {
        return new Response.Listener<IContentItemResponse>() {
            @Override
            public void onResponse(IContentItemResponse response) {
                loading = false;
                iHighlightedView.showItemDetail(response.getContent());
            }
        };
    }

    private GenericResponseErrorListener onItemError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                // Clearing the flag on failure lets the next tap try again. The error is only
                // logged and the view is not told.
                loading = false;
                Log.d("NewsPresenter", String.valueOf(error.getMessage()));
            }
        };
    }

    @Override
    public void onClickHighlightedItem(IContent content) {
        // While a fetch is in flight, taps are dropped, so repeated taps start at most one request
        // at a time.
        if (!loading)
            getContentItemData(content);
    }
}
