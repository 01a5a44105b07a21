/*
 * Keeps the wall's posts in one list that the adapter reads by position and loads them page by
 * page through WallServiceImpl. getFeedData sends a request whose response listener remembers the
 * page number: page 1 replaces the list and later pages append to it, after which the view is told
 * to redraw, whether more pages exist, and that loading succeeded. On error the list stays as it
 * was, paging stops and the view is told to show the error state. New posts are put at the top,
 * and refresh events update the like and comment fields of matching posts in place.
 */
package oto.wall.ui.list;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dratevik.rrhh.uicore.data.models.Content;
import com.dratevik.rrhh.uicore.data.models.Post;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.eventbus.events.onRefreshSocialComponentEvent;
import com.dratevik.rrhh.uicore.services.favorites.FavoritesServicesImpl;
import com.dratevik.rrhh.uicore.services.favorites.listener.ErrorResponse;
import com.dratevik.rrhh.uicore.services.favorites.responses.FavoritesResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import oto.wall.services.WallServiceImpl;
import oto.wall.services.responses.WallListResponse;

public class WallPresenter implements IWallPresenter {

    private static final String TAG = "WallPresenter";
    /**
     * Items are in server order, with each new page added at the end and posts added through
     * onAddNewPost inserted at index 0.
     */
    private List<Post> contentList;
    private Boolean loading = false;
    private IWallView iWallView;

    /**
     * Casts the base view to IWallView, throwing ClassCastException if it is not one.
     */
    public WallPresenter(IRecycleViewBaseView iView) {
        this.iWallView = (IWallView) iView;
        contentList = new ArrayList<>();
    }

    public WallPresenter(IWallView iWallView) {
        this.iWallView = iWallView;
        contentList = new ArrayList<>();
    }


    @Override
    public int getContentViewItemType(int position) {
        return 0;
    }

    /**
     * There is one view type and positions map directly to list indexes, so adapter position n is
     * contentList element n.
     */
    @Override
    public int getContentPosition(int position) {
        return position;
    }

    @Override
    public int getContentItemCount() {
        return contentList.size();
    }

    @Override
    public void getFeedData(int page) {
        loading = true;

        WallServiceImpl iWallService = new WallServiceImpl();
        // The page goes both to the service and to the response listener, which uses it to choose
        // between replacing and appending.
        iWallService.getWallFeed(iWallView.getActivityContext(),
                page,
                onWallResponse(page),
                onWallError());
    }

    @Override
    public Post getContent(int position) {
        return contentList.get(getContentPosition(position));
    }

    @Override
    public IRecycleViewBaseView getIView() {
        return null;
    }

    @Override
    public List<IContent> getHighlightedContent() {
        return null;
    }


    private Response.Listener<WallListResponse> onWallResponse(final int page) {
        return new Response.Listener<WallListResponse>() {

            @Override
            public void onResponse(WallListResponse response) {

                Log.d(TAG, "onResponse: " +new Gson().toJson(response));
                loading = false;

                // For example, a refresh after three pages were loaded leaves only the items from
                // the new page 1.
                if (page == 1) {
                    contentList.clear();
                }

                contentList.addAll((ArrayList) response.getContent());
                // The list is already updated here, so the item count that onContentFeedSuccess
                // checks includes the new items.
                iWallView.refreshRecyclerView();
                iWallView.setMorePages(response.isMorePages());
                iWallView.onContentFeedSuccess();
            }
        };
    }

    private GenericResponseErrorListener onWallError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                loading = false;
                iWallView.refreshRecyclerView();
                // Turning paging off stops scroll-triggered loads until the next successful
                // response sets it again.
                iWallView.setMorePages(false);
                iWallView.onContentFeedError();
            }
        };
    }




    @Override
    public void onClickItem(Post item) {
        iWallView.showItemDetail(item);
    }

    @Override
    public void getFavorites() {
        FavoritesServicesImpl iFavoritesServices = new FavoritesServicesImpl();

    }



    @Override
    public void onAddNewPost(Post item) {
        // Adds the post locally and redraws without asking the server for the feed again.
        contentList.add(0,item);
        iWallView.refreshRecyclerView();
    }

    @Override
    public void onObjectUpdated(onRefreshSocialComponentEvent event) {
        // The loop does not stop at the first match, so every item that matches is updated.
        for (IContent object : contentList) {
            // An item matches when its id string equals the event's object id as a string and the
            // class simple names agree; for example, object id 42 matches a Post with id "42" only
            // if the event's class type is also named Post. For a like, the liked flag, the like
            // count and the users-like value are all set; for a comment, only the comment count
            // changes.
            if (((Content) object).getId().equals(String.valueOf(event.getObjectId()))
                    && (event.getClassType().getSimpleName().equals(object.getClass().getSimpleName()))) {

                // 0: like, 1: comment
                if (event.getCurrentType() == 0) {
                    ((Content) object).setUserLiked(event.isUserLiked());
                    ((Content) object).setLikesCount(event.getCountLike());
                    ((Content) object).setUsersLike(UIUtils.updateUsersLike(((Content) object).getUsersLike(), event.isUserLiked()));

                } else if (event.getCurrentType() == 1) {
                    ((Content) object).setCommentCount(event.getCountComment());
                }
            }
        }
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
        return new ErrorResponse(){

        };
    }

}
