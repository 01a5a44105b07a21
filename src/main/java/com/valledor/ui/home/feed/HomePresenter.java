/*
 * Loads home feed pages and keeps the two lists the feed adapter reads: regular items and
 * highlighted items. getFeedData starts a request only when none is running. The success callback
 * replaces the lists on page 1 or appends to them on later pages, notifies the view, then stores
 * the combined state in the shared request cache. On failure, cached lists take over if there are
 * any. The position methods map adapter rows to items, keeping row 0 for the highlighted block
 * whenever at least one highlighted item exists.
 */
package com.valledor.ui.home.feed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valledor.services.home.HomeServiceImpl;
import com.valledor.services.home.responses.HomeFeedResponse;
import com.dratevik.rrhh.uicore.services.utils.RequestCacheSingleton;
import com.dratevik.rrhh.uicore.data.models.Content;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.eventbus.events.onRefreshSocialComponentEvent;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter implements IHomePresenter {

    private static final String TAG = "HomePresenter";

    IHomeView iHomeView;
    private List<IContent> contentList;
    private List<IContent> highlightedContentList;
    /**
     * Guards against overlapping feed requests. It is set before a request starts and cleared in
     * both the success and the error callback.
     */
    private Boolean loading = false;


    public HomePresenter(IHomeView iHomeView) {
        this.iHomeView = iHomeView;
        contentList = new ArrayList<IContent>();
        highlightedContentList = new ArrayList<IContent>();
    }


    @Override
    public void getFeedData(int page, String query) {
        // While a request is running, calls are dropped, not queued.
        if (!loading) {
            loading = true;
            HomeServiceImpl homeService = new HomeServiceImpl();
            homeService.getHomeFeed(iHomeView.getActivityContext(), page, query, onFeedHomeResponse(page), onFeedHomeError());
        }
    }

    @Override
    public void getFeedData(int page, Boolean onlyHighlighted) {

    }

    @Override
    public void getFeedData(int page) {

    }

    private Response.Listener<HomeFeedResponse> onFeedHomeResponse(final int page) {
        return new Response.Listener<HomeFeedResponse>() {
            @Override
            public void onResponse(HomeFeedResponse response) {
                // Page 1 clears both lists before adding, and later pages append. For example,
                // page 1 with 10 items followed by page 2 with 10 items leaves 20.
                if (page == 1) {
                    contentList.clear();
                    highlightedContentList.clear();
                }
                loading = false;
                contentList.addAll(response.getContent());
                if (response.getHighlighted() != null) {
                    highlightedContentList.addAll(response.getHighlighted());
                }
                iHomeView.refreshRecyclerView();
                iHomeView.setMorePages(response.isMorePages());
                iHomeView.onContentFeedSuccess();

                // The cached response holds every page loaded so far, not only this one, so the
                // error path can restore the whole list.
                HomeFeedResponse newFeed = new HomeFeedResponse();
                newFeed.setResult(response.getResult());
                newFeed.setContent(contentList);
                newFeed.setHighlighted(highlightedContentList);
                newFeed.setMorePages(response.isMorePages());

                RequestCacheSingleton.getInstance().setHomeFeedResponse(newFeed);
            }
        };
    }

    private GenericResponseErrorListener onFeedHomeError(){
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                // With no cached feed, the current lists stay as they are. Either way more pages
                // are switched off, so scrolling stops fetching.
                if (RequestCacheSingleton.getInstance().getHomeFeedResponse() != null) {
                    contentList = RequestCacheSingleton.getInstance().getHomeFeedResponse().getContent();
                    if (RequestCacheSingleton.getInstance().getHomeFeedResponse().getHighlighted() != null) {
                        highlightedContentList = RequestCacheSingleton.getInstance().getHomeFeedResponse().getHighlighted();
                    }
                }
                loading = false;
                iHomeView.refreshRecyclerView();
                iHomeView.setMorePages(false);
                iHomeView.onContentFeedError();
            }
        };
    }

    @Override
    public int getContentViewItemType(int position) {
        // -1 marks row 0 as the highlighted block, and every other row takes its type from the
        // mapped regular item.
        if (highlightedContentList.size() > 0 && position == 0) {
            return -1;
        }
        return ((Content)contentList.get(getContentPosition(position))).getType();
    }

    @Override
    public int getContentPosition(int position) {
        // With highlighted items, adapter row 3 maps to contentList index 2. Without them, row 3
        // maps to index 3.
        if (highlightedContentList.size() > 0) {
            return position - 1;
        }
        return position;
    }

    @Override
    public int getContentItemCount() {
        if (highlightedContentList.size() > 0) {
            // The +1 counts the highlighted row. For example, 5 regular items plus highlights give
            // 6 rows.
            return contentList.size() + 1;
        }
        return contentList.size();
    }

    @Override
    public IContent getContent(int position) {
        // Must not be called for row 0 while highlighted items exist, because the mapped index
        // would be -1.
        return contentList.get(getContentPosition(position));
    }

    @Override
    public List<IContent> getHighlightedContent() {
        return highlightedContentList;
    }

    @Override
    public IRecycleViewBaseView getIView() {
        return iHomeView;
    }

    @Override
    public void onObjectUpdated(onRefreshSocialComponentEvent event) {
        for (IContent iContent: contentList) {
            // Matches on the id compared as a string and on the simple class name, so items of
            // different types that share an id are kept apart.
            if (((Content)iContent).getId().equals(String.valueOf(event.getObjectId())) && event.getClassType().getSimpleName().equals(iContent.getClass().getSimpleName())) {
                // Type 0 updates the like state, count and users. Type 1 updates only the comment
                // count, and any other value changes nothing.
                if(event.getCurrentType() == 0) {
                    ((Content)iContent).setUserLiked(event.isUserLiked());
                    ((Content)iContent).setLikesCount(event.getCountLike());
                    ((Content)iContent).setUsersLike(UIUtils.updateUsersLike(((Content)iContent).getUsersLike(), event.isUserLiked()));
                } else if(event.getCurrentType() == 1) {
                    ((Content)iContent).setCommentCount(event.getCountComment());
                }
            }
        }

    }

}
