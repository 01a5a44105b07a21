/*
 * Backs the raffle list: it holds contentList, which the adapter reads by position, and fills it
 * from a paged feed request or a favorites request. It also fetches a single raffle by id to open
 * its detail. Every callback casts iView to IRafflesView, so the view passed to the constructor
 * must implement it. A loading flag lets only one feed or item request run at a time, while
 * favorites requests are not guarded. Each successful feed page stores the list in
 * RequestCacheSingleton, and a feed error replaces the list with the cached one.
 */
package com.valledor.ui.raffles.list;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valledor.ui.raffles.RaffleBasePresenter;
import com.dratevik.rrhh.uicore.data.models.Content;
import com.dratevik.rrhh.uicore.data.models.Raffle;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.services.common.responses.IContentItemResponse;
import com.dratevik.rrhh.uicore.services.common.responses.IContentListResponse;
import com.dratevik.rrhh.uicore.services.favorites.FavoritesServicesImpl;
import com.dratevik.rrhh.uicore.services.raffles.RafflesServiceImpl;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.services.utils.RequestCacheSingleton;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;
import com.dratevik.rrhh.uicore.ui.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class RafflesPresenter extends RaffleBasePresenter implements IRafflesPresenter{

    private static final String TAG = "RafflesPresenter";
    /**
     * Feed page 1 and favorites replace the contents, and later feed pages append to them.
     */
    private List<IContent> contentList;
    /**
     * Set when a feed or item request starts and cleared in each of their listeners; while true,
     * those requests are skipped rather than queued.
     */
    private Boolean loading = false;

    public RafflesPresenter(IRecycleViewBaseView iRafflesView) {
        setView(iRafflesView);
        contentList = new ArrayList<>();
    }

    private Response.Listener<IContentListResponse> onFeedRafflesResponse(final int page) {
        return new Response.Listener<IContentListResponse>() {
            @Override
            public void onResponse(IContentListResponse response) {
                loading = false;
                // For example, page 1 clears the list and adds its items, and page 2 then appends
                // after them.
                if(page == 1){
                    contentList.clear();
                    ((IRafflesView)(iView)).refreshRecyclerView();
                }
                // The raw ArrayList cast assumes every element of the response content is an
                // IContent.
                RafflesPresenter.this.contentList.addAll((ArrayList) response.getContent());
                ((IRafflesView)(iView)).refreshRecyclerView();
                ((IRafflesView)(iView)).setMorePages(response.isMorePages());
                ((IRafflesView)(iView)).onContentFeedSuccess();
                // Each successful page stores the list that a later feed error falls back to.
                RequestCacheSingleton.getInstance().setListRaffles(contentList);
            }
        };
    }

    private GenericResponseErrorListener onFeedNewsError() {
        return new GenericResponseErrorListener() {

            @Override
            public void error(VolleyError error) {
                // Cleared first so that a later feed or item request can start.
                loading = false;
                // Used for failed feed requests; it swaps in the cached list and turns paging off.
                contentList = RequestCacheSingleton.getInstance().getListRaffles();
                ((IRafflesView)(iView)).refreshRecyclerView();
                ((IRafflesView)(iView)).setMorePages(false);
                ((IRafflesView)(iView)).onContentFeedError();
            }
        };
    }



    @Override
    public int getContentViewItemType(int position) {
        // Each item must be a Content, because the row type comes from its getType.
        return ((Content)contentList.get(getContentPosition(position))).getType();
    }

    @Override
    public int getContentPosition(int position) {
        // Adapter positions map one to one onto list indexes, with no offset.
        return position;
    }

    @Override
    public int getContentItemCount() {
        return contentList.size();
    }

    @Override
    public void getFeedData(int page, Boolean current) {
        // For example, a request for page 2 made while page 1 is still pending does nothing.
        if(!loading) {
            loading = true;
            RafflesServiceImpl rafflesService = new RafflesServiceImpl();
            // current is passed through unchanged as the tab flag of the request.
            rafflesService.getRaffles(iView.getActivityContext(),page, current,
                    onFeedRafflesResponse(page),
                    onFeedNewsError());
        }
    }

    @Override
    public void getFeedData(int page) {

    }

    @Override
    public IContent getContent(int position) {
        return contentList.get(getContentPosition(position));
    }

    @Override
    public IRecycleViewBaseView getIView() {
        return ((IRafflesView)iView);
    }

    @Override
    public List<IContent> getHighlightedContent() {
        return null;
    }

    @Override
    public void getContentItemData(IContent item) {
        // Shares the loading flag with the feed, so an item fetch and a feed page block each
        // other.
        if(!loading) {
            loading = true;
            RafflesServiceImpl rafflesService = new RafflesServiceImpl();
            // The item must be a Raffle, because its id is read through that cast.
            rafflesService.getRafflesById(iView.getActivityContext(), ((Raffle)item).getId(),
                    onRafflesItemResponse(),
                    new GenericResponseErrorListener() {
                        @Override
                        public void error(VolleyError error) {
                            // Item failures reach the view through the same callback as feed
                            // failures.
                            loading = false;
                            Log.d(TAG, "error: " + error.getMessage());
                            ((IRafflesView)(iView)).onContentFeedError();
                        }
                    });
        }
    }

    private Response.Listener<IContentItemResponse> onRafflesItemResponse(){
        return new Response.Listener<IContentItemResponse>() {
            @Override
            public void onResponse(IContentItemResponse iContentItemResponse) {
                loading = false;
                ((IRafflesView)iView).showItemDetail((Raffle) iContentItemResponse.getContent());
            }
        };
    }

    @Override
    public void onClickRaffleItem(Raffle item) {
        ((IRafflesView)iView).onClickItem();
        // The view is told of the click first, and it opens the detail only when the fetch
        // returns, through showItemDetail.
        getContentItemData(item);
    }

    @Override
    public void getFavorites() {
        FavoritesServicesImpl favoritesServices = new FavoritesServicesImpl();
        // The favorites type is looked up in Constants.MAP_SOCIAL_TYPE under the simple class name
        // of Raffle.
        favoritesServices.getFavorites(((IRafflesView)iView).getActivityContext(), Constants.MAP_SOCIAL_TYPE.get(Raffle.class.getSimpleName()), onResponseFavorites(), onErrorFavorites());
    }

    private Response.Listener<IContentListResponse> onResponseFavorites() {
        return new Response.Listener<IContentListResponse>() {
            @Override
            public void onResponse(IContentListResponse response) {
                // Both a true result and non-null content are required, and otherwise the existing
                // list is kept and the error callback runs.
                if(response.getResult() && response.getContent() != null){
                    contentList.clear();
                    RafflesPresenter.this.contentList.addAll((ArrayList) response.getContent());
                    ((IRafflesView)(iView)).refreshRecyclerView();
                    ((IRafflesView)(iView)).setMorePages(false);
                    ((IRafflesView)(iView)).onContentFeedSuccess();
                }else{
                    ((IRafflesView)(iView)).refreshRecyclerView();
                    ((IRafflesView)(iView)).setMorePages(false);
                    ((IRafflesView)(iView)).onContentFeedError();
                }
            }
        };
    }

    private GenericResponseErrorListener onErrorFavorites() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                // String concatenation writes "null" when the error has no message.
                Log.d(TAG, "error: " + error.getMessage());
                ((IRafflesView)(iView)).refreshRecyclerView();
                ((IRafflesView)(iView)).setMorePages(false);
                ((IRafflesView)(iView)).onContentFeedError();
            }
        };
    }
}
