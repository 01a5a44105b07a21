/*
 * Holds the list of news items shown by the adapter and fills it from the news feed service, the
 * favorites service or a cached copy. Each request passes listeners built here. On success they
 * replace the list (page 1, favorites) or append to it (later pages), then call the view's
 * refreshRecyclerView, setMorePages and onContentFeedSuccess in that order. Errors call the same
 * view methods but end with onContentFeedError. A feed error swaps in the list last stored in
 * RequestCacheSingleton. The adapter reads items through getContent, getContentViewItemType and
 * getContentItemCount, and social events update the stored items in place.
 */
package oto.news.ui.list;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratevik.rrhh.uicore.data.models.Content;
import com.dratevik.rrhh.uicore.data.models.News;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.eventbus.events.onRefreshSocialComponentEvent;
import com.dratevik.rrhh.uicore.services.common.responses.IContentItemResponse;
import com.dratevik.rrhh.uicore.services.common.responses.IContentListResponse;
import com.dratevik.rrhh.uicore.services.favorites.FavoritesServicesImpl;
import com.dratevik.rrhh.uicore.services.news.NewsServiceImpl;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.services.utils.RequestCacheSingleton;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is a presenter.
 */
public class NewsPresenter implements INewsPresenter {
    private static final String TAG = "NewsPresenter";
    private INewsView iNewsView;
    /**
     * Single source of the adapter's items. It is replaced, not just changed, when a feed error
     * restores the cached list.
     */
    private List<IContent> contentList;
    private Boolean loading = false;

    /**
     * Constructor.
     *
     * @param iNewsView View of the news list.
     */
    public NewsPresenter(IRecycleViewBaseView iNewsView) {
        // The view passed in must also implement INewsView, or this cast throws
        // ClassCastException.
        this.iNewsView = (INewsView) iNewsView;
        contentList = new ArrayList<>();
    }

    /**
     * This method manages the response of Feed from server.
     *
     * @return onFeedNewsResponse.
     */
    private Response.Listener<IContentListResponse> onFeedNewsResponse(final int page) {
        // The page number is captured per request. Page 1 clears the list first and any other page
        // appends: 10 items on page 1 and then 10 on page 2 give 20 entries.
        return new Response.Listener<IContentListResponse>() {
            @Override
            public void onResponse(IContentListResponse response) {
                loading = false;
                if (page == 1) {
                    contentList.clear();
                }

                // The response content must be an ArrayList for this cast to succeed.
                contentList.addAll((ArrayList) response.getContent());
                iNewsView.refreshRecyclerView();

                iNewsView.setMorePages(response.isMorePages());
                iNewsView.onContentFeedSuccess();
                // Stores the current list in the shared cache, which the feed error listener later
                // restores.
                RequestCacheSingleton.getInstance().setListNews(contentList);
            }
        };
    }

    /**
     * This method manages the errors from News service.
     */
    private GenericResponseErrorListener onFeedNewsError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                loading = false;
                // Replaces the list with the cached one, so after a network failure the view can
                // still show the last successful feed.
                contentList = RequestCacheSingleton.getInstance().getListNews();
                iNewsView.refreshRecyclerView();
                // Disables endless paging after an error, so scrolling stops requesting further
                // pages.
                iNewsView.setMorePages(false);
                iNewsView.onContentFeedError();
            }
        };
    }

    /**
     * This method gets the data of a News item.
     */
    @Override
    public void getContentItemData(IContent news) {
        // The argument must be a News instance. A successful response opens the detail screen
        // through showItemDetail.
        loading = true;
        NewsServiceImpl newsService = new NewsServiceImpl();
        newsService.getNewById(iNewsView.getActivityContext(), ((News) news).getId(),
                onNewsItemResponse(), onNewsItemError());
    }

    /**
     * This method manages the response of News item from server.
     *
     * @return onNewsItemResponse.
     */
    private Response.Listener<IContentItemResponse> onNewsItemResponse() {
        return new Response.Listener<IContentItemResponse>() {
            @Override
            public void onResponse(IContentItemResponse response) {
                loading = false;
                iNewsView.showItemDetail((News) response.getContent());
            }
        };
    }

    /**
     * This method manages the errors from News item service.
     */
    private GenericResponseErrorListener onNewsItemError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                loading = false;
                // Reuses the feed error callback, so the view only re-checks whether to show
                // content or the empty view.
                iNewsView.onContentFeedError();
            }
        };
    }

    @Override
    public int getContentViewItemType(int index) {
        // Every item must be a Content for this cast, and its getType value becomes the adapter's
        // view type.
        return ((Content) contentList.get(getContentPosition(index))).getType();
    }

    @Override
    public int getContentPosition(int index) {
        // Adapter positions map one-to-one onto list indexes.
        return index;
    }

    @Override
    public IContent getContent(int index) {
        return contentList.get(getContentPosition(index));
    }

    @Override
    public List<IContent> getHighlightedContent() {
        return null;
    }

    @Override
    public int getContentItemCount() {
        return contentList.size();
    }

    @Override
    public void getFeedData(int page, Boolean current) {
        loading = true;
        NewsServiceImpl newsService = new NewsServiceImpl();
        // A new service object is made per request, and the listeners carry the page so the
        // response knows whether to clear or append.
        newsService.getNewsFeed(iNewsView.getActivityContext(), page, current, onFeedNewsResponse(page), onFeedNewsError());
    }

    @Override
    public IRecycleViewBaseView getIView() {
        return iNewsView;
    }

    @Override
    public void onClickNewsItem(News news) {
        // The view is told first, then the full item is fetched from the server before the detail
        // screen opens.
        iNewsView.onClickItem();
        getContentItemData(news);
    }

    @Override
    public void getFavorites() {
        FavoritesServicesImpl favoritesServices = new FavoritesServicesImpl();
        // Asks only for favorites of type "news". Favorites are never paged, so each response sets
        // morePages to false.
        favoritesServices.getFavorites(iNewsView.getActivityContext(), "news", onResponseFavorites(), onErrorFavorites());
    }

    @Override
    public void onObjectUpdated(onRefreshSocialComponentEvent event) {
        // Matches on id text and class simple name, with no early exit, so every matching entry is
        // updated. For example, objectId 42 matches a News item whose id is "42" only if the
        // event's class is also named News.
        for (int index = 0; index < contentList.size(); index++) {
            if (((Content) contentList.get(index)).getId().equals(String.valueOf(event.getObjectId()))
                    && (event.getClassType().getSimpleName()).equals((contentList.get(index)).getClass().getSimpleName())) {
                // 0: like update, 1: comment update
                if (event.getCurrentType() == 0) {
                    ((Content) contentList.get(index)).setUserLiked(event.isUserLiked());
                    ((Content) contentList.get(index)).setLikesCount(event.getCountLike());
                    ((Content) contentList.get(index)).setUsersLike(UIUtils.updateUsersLike(
                            ((Content) contentList.get(index)).getUsersLike(), event.isUserLiked()));
                } else if (event.getCurrentType() == 1) {
                    ((Content) contentList.get(index)).setCommentCount(event.getCountComment());
                }
            }
        }
    }

    private Response.Listener<IContentListResponse> onResponseFavorites() {
        return new Response.Listener<IContentListResponse>() {
            @Override
            public void onResponse(IContentListResponse response) {
                // Replaces the list only when the result flag is true and content is present.
                // Otherwise the previous list is kept and the view gets the error callback.
                if(response.getResult() && response.getContent()!=null) {
                    contentList.clear();
                    contentList.addAll((ArrayList) response.getContent());
                    iNewsView.refreshRecyclerView();

                    iNewsView.setMorePages(false);
                    iNewsView.onContentFeedSuccess();
                } else {
                    iNewsView.refreshRecyclerView();

                    iNewsView.setMorePages(false);
                    iNewsView.onContentFeedError();
                }
            }
        };
    }

    private GenericResponseErrorListener onErrorFavorites() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                // Logged, then reported through the feed error callback.
                Log.d(TAG, "error: " + error.getMessage());
                iNewsView.refreshRecyclerView();
                iNewsView.setMorePages(false);
                iNewsView.onContentFeedError();
            }
        };
    }
}
