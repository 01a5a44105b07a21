/*
 * Presenter for an events list built on EventPresenter, whose iView field and setView it uses. It
 * loads pages of events into contentList through EventsServiceImpl and stores the list in
 * RequestCacheSingleton as current or historic events. On a failed load it swaps in the cached
 * list for the same mode. One loading flag gates feed loads, detail loads and item clicks, so at
 * most one such request is in flight; the feed and detail listeners each reset the flag. The view
 * reads rows through getContent, getContentItemCount and getContentViewItemType.
 */
package com.valledor.ui.events.list;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratevik.rrhh.uicore.data.models.Content;
import com.dratevik.rrhh.uicore.data.models.Event;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.services.common.responses.IContentItemResponse;
import com.dratevik.rrhh.uicore.services.common.responses.IContentListResponse;
import com.dratevik.rrhh.uicore.services.events.EventsServiceImpl;
import com.dratevik.rrhh.uicore.services.favorites.FavoritesServicesImpl;
import com.dratevik.rrhh.uicore.services.favorites.listener.ErrorResponse;
import com.dratevik.rrhh.uicore.services.favorites.responses.FavoritesResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.services.utils.RequestCacheSingleton;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

import java.util.ArrayList;
import java.util.List;

import oto.events.ui.list.EventPresenter;
import oto.events.ui.list.IEventsView;

public class EventsPresenter extends EventPresenter implements IEventsPresenter {

    private static final String TAG = EventsPresenter.class.getSimpleName();

    public static final String TYPE_EVENTS = "type_events";

    /**
     * Event type codes; getFeedData sends requests only for CURRENT_EVENT and PAST_EVENT.
     */
    public static final int CURRENT_EVENT = 0;
    public static final int PAST_EVENT = 1;
    public static final int FAVORITE_EVENT = 2;

    private List<IContent> contentList;
    /**
     * Set when a feed or detail request starts and cleared by its listener; while set, new feed
     * loads, detail loads and clicks are ignored.
     */
    private Boolean loading = false;

    private int typeEvent;

    /**
     * Chooses which cache slot, current or historic, the feed listeners write to and read from.
     */
    private Boolean mCurrent = false;

    public EventsPresenter(IRecycleViewBaseView iEventsView, int typeEvent){
        super();
        setView(iEventsView);
        this.contentList = new ArrayList<>();

        this.typeEvent = typeEvent;

        // Only CURRENT_EVENT marks this presenter as current; the past and favorite types use the
        // historic cache slot.
        if(typeEvent == CURRENT_EVENT){
            mCurrent = true;
        }
    }

    /**
     * This constructor leaves typeEvent at 0, which equals CURRENT_EVENT, so getFeedData still
     * sends requests; mCurrent alone picks the cache slot.
     */
    public EventsPresenter(IRecycleViewBaseView iEventsView, boolean current){
        super();
        setView(iEventsView);
        this.contentList = new ArrayList<>();
        this.mCurrent = current;
    }

    @Override
    public void getFeedData(int page, Boolean current) {
        if(!loading) {
            // Only current and past types reach the service, and only they set the flag that their
            // listeners clear. The request carries the current argument, not mCurrent.
            if (typeEvent == CURRENT_EVENT || typeEvent == PAST_EVENT) {
                loading = true;
                EventsServiceImpl mMarketPlaceService = new EventsServiceImpl();
                mMarketPlaceService.getEvents(
                        iView.getActivityContext(),
                        page,
                        current,
                        onFeedEventsResponse(page),
                        onFeedEventsError()
                );
            }
        }
    }

    @Override
    public void getFeedData(int page) {
    }

    private Response.Listener<IContentListResponse> onFeedEventsResponse(final int page){
        return new Response.Listener<IContentListResponse>() {
            @Override
            public void onResponse(IContentListResponse response) {
                loading = false;

                // Page 1 replaces the list and later pages append, e.g. 10 events on page 1 then
                // 10 on page 2 gives 20 rows.
                if(page == 1){
                    contentList.clear();
                }

                // The cast assumes the content is an ArrayList; another list type throws
                // ClassCastException.
                contentList.addAll((ArrayList<IContent>)response.getContent());

                // Setup View
                ((IEventsView)iView).refreshRecyclerView();
                ((IEventsView)iView).setMorePages(response.isMorePages());
                ((IEventsView)iView).onContentFeedSuccess();

                // The cache gets contentList after every page, so it reflects every page loaded so
                // far.
                if(mCurrent){
                    RequestCacheSingleton.getInstance().setListCurrentEvents(contentList);
                }else{
                    RequestCacheSingleton.getInstance().setListHistoricEvents(contentList);
                }
            }
        };
    }

    private GenericResponseErrorListener onFeedEventsError(){
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                loading = false;

                // On error the shown rows become the last list cached for this mode, which another
                // presenter instance may have stored.
                contentList = mCurrent ? RequestCacheSingleton.getInstance().getListCurrentEvents(): RequestCacheSingleton.getInstance().getListHistoricEvents();

                ((IEventsView)iView).refreshRecyclerView();
                ((IEventsView)iView).setMorePages(false);
                ((IEventsView)iView).onContentFeedError();
            }
        };
    }

    /**
     * Fetches the full event by id; item must be an Event or the cast throws ClassCastException.
     */
    @Override
    public void getContentItemData(IContent item) {
        // Obtenemos el item
        if(!loading) {
            loading = true;
            EventsServiceImpl eventService = new EventsServiceImpl();
            eventService.getEventById(
                    iView.getActivityContext(),
                    ((Event)item).getId(),
                    onEventItemResponse(),
                    onEventItemError()
                );
        }
    }

    private Response.Listener<IContentItemResponse> onEventItemResponse(){
        return new Response.Listener<IContentItemResponse>() {
            @Override
            public void onResponse(IContentItemResponse response) {
                loading = false;
                ((IEventsView)iView).showItemDetail((Event)response.getContent());
            }
        };
    }

    private GenericResponseErrorListener onEventItemError(){
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                loading = false;
                ((IEventsView)iView).onContentFeedError();
            }
        };
    }

    @Override
    public int getContentViewItemType(int position) {
        // getContentPosition maps positions one to one, so every element must be a Content or this
        // cast fails.
        final Content content = (Content)contentList.get(getContentPosition(position));
        return content.getType();
    }

    @Override
    public int getContentPosition(int position) {
        return position;
    }

    @Override
    public IContent getContent(int position) {
        return contentList.get(position);
    }

    @Override
    public List<IContent> getHighlightedContent() {
        return null;
    }

    @Override
    public int getContentItemCount() {
        return this.contentList.size();
    }

    @Override
    public IRecycleViewBaseView getIView() {
        return (IEventsView)iView;
    }

    @Override
    public void onClickEventItem(Event item){
        // A click while a request is pending is dropped; otherwise the view is told of the click
        // before the detail fetch starts.
        if(!loading) {
            ((IEventsView) iView).onClickItem();
            getContentItemData(item);
        }
    }

    @Override
    public void getFavorites() {
        FavoritesServicesImpl mFavoritesService = new FavoritesServicesImpl();


    }



    private com.dratevik.rrhh.uicore.services.favorites.listener.Response.Listener<FavoritesResponse> onResponseFavorites(){
        return new com.dratevik.rrhh.uicore.services.favorites.listener.Response.Listener<FavoritesResponse>() {
            @Override
            public void onResponse(FavoritesResponse response) {
                contentList.clear();
            }
        };
    }

    private ErrorResponse onErrorFavorites(){
        return new ErrorResponse() {

        };
    }
}
