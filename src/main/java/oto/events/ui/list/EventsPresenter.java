/*
 * Extends the calendar presenter with the list side of the events screens. It owns the IContent
 * list shown by the adapter, fills it from the events feed page by page or from favorites, and
 * answers the adapter's count, type and item queries from that list. Each listener updates the
 * list first and then calls the view, so refreshRecyclerView, setMorePages and the success or
 * error callback see the new data. Feed results are stored in RequestCacheSingleton as current or
 * historic events, and a failed feed request falls back to that cache. Tapping an item fetches the
 * full event before the view opens the detail screen.
 */
package oto.events.ui.list;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratevik.rrhh.uicore.data.models.Content;
import com.dratevik.rrhh.uicore.data.models.Event;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.eventbus.events.onRefreshSocialComponentEvent;
import com.dratevik.rrhh.uicore.services.common.responses.IContentItemResponse;
import com.dratevik.rrhh.uicore.services.common.responses.IContentListResponse;
import com.dratevik.rrhh.uicore.services.events.EventsServiceImpl;
import com.dratevik.rrhh.uicore.services.favorites.FavoritesServicesImpl;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.services.utils.RequestCacheSingleton;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class EventsPresenter extends EventPresenter implements IEventsPresenter {

    /**
     * Type codes passed to the two-argument constructor and stored by EventsTabFragment under
     * TYPE_EVENTS; only CURRENT_EVENT turns mCurrent on.
     */
    public static final int CURRENT_EVENT = 0;
    public static final int PAST_EVENT = 1;
    public static final int FAVORITE_EVENT = 2;
    public static final String TYPE_EVENTS = "type_events";
    private static final String TAG = "EventsPresenter";
    /**
     * Guards only the item-detail request; calendar requests use the separate flag in
     * EventPresenter.
     */
    private Boolean loading = false;
    private List<IContent> contentList;
    /**
     * Chooses between current and past events, both for the feed request and for the cache slot;
     * getFeedData overwrites it with its argument on every call.
     */
    private Boolean mCurrent = false;
    private int typeEvent;


    /**
     * Leaves mCurrent false until getFeedData supplies a value.
     */
    public EventsPresenter(IRecycleViewBaseView iEventsView) {
        this.setView(iEventsView);
        contentList = new ArrayList<>();
    }

    public EventsPresenter(IRecycleViewBaseView iEventsView, int typeEvent) {
        this.setView(iEventsView);
        contentList = new ArrayList<>();
        this.typeEvent = typeEvent;
        // PAST_EVENT and FAVORITE_EVENT both leave mCurrent false.
        if (typeEvent == CURRENT_EVENT) {
            mCurrent = true;
        }
    }

    public EventsPresenter(IRecycleViewBaseView iEventsView, boolean current) {
        this.setView(iEventsView);
        contentList = new ArrayList<>();
        this.mCurrent = current;
    }

    @Override
    public void getFeedData(final int page, final Boolean current) {
        mCurrent = current;
        EventsServiceImpl eventsService = new EventsServiceImpl();
        // The page number is captured by the response listener, which needs it to decide between
        // replacing and appending.
        eventsService.getEvents(iView.getActivityContext(), page, mCurrent, onFeedEventsResponse(page), onFeedEventsError());
    }

    private Response.Listener<IContentListResponse> onFeedEventsResponse(final int page) {
        return new Response.Listener<IContentListResponse>() {
            @Override
            public void onResponse(IContentListResponse response) {
                // Page 1 replaces the list and later pages append. With 10 items on page 1 and 10
                // on page 2 the list holds 20; a refresh back to page 1 starts again from the new
                // 10.
                if (page == 1) contentList.clear();
                // Null content stops paging and takes the error path. On page 1 the list was
                // already cleared above, so the view ends up empty; on later pages the items
                // loaded so far remain.
                if (response.getContent() != null) {
                    contentList.addAll((ArrayList) response.getContent());
                    ((IEventsView) iView).refreshRecyclerView();
                    ((IEventsView) iView).setMorePages(response.isMorePages());
                    ((IEventsView) iView).onContentFeedSuccess();
                    // The cache slot is chosen from mCurrent as it is when the response arrives,
                    // not from the argument of the call that sent the request.
                    if (mCurrent) {
                        RequestCacheSingleton.getInstance().setListCurrentEvents(contentList);
                    } else {
                        RequestCacheSingleton.getInstance().setListHistoricEvents(contentList);
                    }
                } else {
                    ((IEventsView) iView).refreshRecyclerView();
                    ((IEventsView) iView).setMorePages(false);
                    ((IEventsView) iView).onContentFeedError();
                }
            }
        };
    }

    /**
     * The list is replaced by the cached one for the current mode and paging is turned off, so
     * pages loaded before the failure give way to the cached items.
     */
    private GenericResponseErrorListener onFeedEventsError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                // Si falla la petición se muestran los eventos guardados en caché
                contentList = (mCurrent) ? RequestCacheSingleton.getInstance().getListCurrentEvents() : RequestCacheSingleton.getInstance().getListHistoricEvents();
                ((IEventsView) iView).refreshRecyclerView();
                ((IEventsView) iView).setMorePages(false);
                ((IEventsView) iView).onContentFeedError();
            }
        };
    }


    @Override
    public void getContentItemData(IContent item) {

        // A second tap while a detail request is in flight is ignored; both listeners clear the
        // flag.
        if (!loading) {
            loading = true;
            EventsServiceImpl eventService = new EventsServiceImpl();
            eventService.getEventById(iView.getActivityContext(),
                    ((Event) item).getId(),
                    onEventItemResponse(),
                    onEventItemError());
        }
    }

    private Response.Listener<IContentItemResponse> onEventItemResponse() {
        return new Response.Listener<IContentItemResponse>() {
            @Override
            public void onResponse(IContentItemResponse response) {
                loading = false;
                ((IEventsView) iView).showItemDetail(((Event) response.getContent()));
            }
        };
    }

    private GenericResponseErrorListener onEventItemError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                // On failure the view's feed-error handler runs; in both views it re-evaluates the
                // content or empty state and stops their spinners.
                loading = false;
                ((IEventsView) iView).onContentFeedError();
            }
        };
    }


    @Override
    public int getContentViewItemType(int position) {
        // The item must be a Content, because its getType supplies the adapter's view type.
        return ((Content) contentList.get(getContentPosition(position))).getType();
    }

    @Override
    public int getContentPosition(int position) {
        // Identity mapping: adapter position n is list index n, with no header offset.
        return position;
    }

    @Override
    public IContent getContent(int position) {
        return contentList.get(position);
    }

    @Override
    public List<IContent> getHighlightedContent() {
        // Returns null, so callers must check the result before using it.
        return null;
    }

    @Override
    public int getContentItemCount() {
        return contentList.size();
    }

    @Override
    public IRecycleViewBaseView getIView() {
        return ((IEventsView) iView);
    }

    @Override
    public void onClickEventItem(final Event item) {
        // Checks the same flag as getContentItemData, so onClickItem, which shows the progress
        // indicator in EventsTabFragment, is not called for a tap that will be ignored.
        if (!loading) {
            ((IEventsView) iView).onClickItem();
            getContentItemData(item);
        }
    }

    @Override
    public void getFavorites() {
        FavoritesServicesImpl favoritesServices = new FavoritesServicesImpl();
        // Favorites are requested under the category "events" and always arrive as a single page.
        favoritesServices.getFavorites(((IEventsView) iView).getActivityContext(), "events", onResponseFavorites(), onErrorFavorites());
    }

    @Override
    public void onObjectUpdated(onRefreshSocialComponentEvent event) {
        for (IContent content : contentList) {
            // An item matches when its id equals the event's objectId as text, for example
            // objectId 42 and id "42", and its class has the same simple name as the event's class
            // type. Every match is updated, because the loop does not stop at the first.
            if (((Content) content).getId().equals(String.valueOf(event.getObjectId())) && event.getClassType().getSimpleName().equals(content.getClass().getSimpleName())) {
                // Type 0 carries the like state and count, type 1 carries the comment count; any
                // other value changes nothing.
                if (event.getCurrentType() == 0) {
                    ((Content) content).setUserLiked(event.isUserLiked());
                    ((Content) content).setLikesCount(event.getCountLike());
                    ((Content) content).setUsersLike(UIUtils.updateUsersLike(((Content) content).getUsersLike(), event.isUserLiked()));
                } else if (event.getCurrentType() == 1) {
                    ((Content) content).setCommentCount(event.getCountComment());
                }
            }
        }
    }

    private Response.Listener<IContentListResponse> onResponseFavorites() {
        return new Response.Listener<IContentListResponse>() {
            @Override
            public void onResponse(final IContentListResponse response) {
                // A false result or null content leaves the list as it was, so previously loaded
                // favorites stay visible while the view gets the error callback.
                if (response.getResult()) {
                    if (response.getContent() != null) {
                        // Favorites arrive whole, so the list is replaced rather than appended.
                        contentList.clear();
                        contentList.addAll((ArrayList) response.getContent());
                        ((IEventsView) iView).refreshRecyclerView();
                        ((IEventsView) iView).setMorePages(false);
                        ((IEventsView) iView).onContentFeedSuccess();
                    } else {
                        ((IEventsView) iView).refreshRecyclerView();
                        ((IEventsView) iView).setMorePages(false);
                        ((IEventsView) iView).onContentFeedError();
                    }
                } else {
                    ((IEventsView) iView).refreshRecyclerView();
                    ((IEventsView) iView).setMorePages(false);
                    ((IEventsView) iView).onContentFeedError();
                }
            }
        };
    }

    private GenericResponseErrorListener onErrorFavorites() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                // The view gets onContentFeedError, as for a false result or null content.
                Log.d(TAG, "error: " + error.getMessage());
                ((IEventsView) iView).refreshRecyclerView();
                ((IEventsView) iView).setMorePages(false);
                ((IEventsView) iView).onContentFeedError();
            }
        };
    }


}
