/*
 * Holds the meeting feed items for the list view and loads them page by page from
 * MeetingServiceImpl. getFeedData starts a request. The success listener replaces the list for
 * page 1 or appends for later pages, then tells the view to redraw, whether more pages exist and
 * that loading finished. The error listener keeps the current items and turns paging off. Adapter
 * positions map one to one onto the list with a single view type, and like or comment events from
 * other screens update matching items in place.
 */
package oto.meeting.ui.list;

import android.support.annotation.NonNull;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dratevik.rrhh.uicore.data.models.Content;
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

import oto.meeting.data.models.PostMeeting;
import oto.meeting.services.MeetingServiceImpl;
import oto.meeting.services.responses.MeetingListResponse;

public class MeetingPresenter implements IMeetingPresenter {

    private static final String TAG = "MeetingPresenter";

    private IMeetingView iMeetingView;
    private List<PostMeeting> contentList;
    /**
     * Set when a request starts and cleared in both the success and error listeners.
     */
    private Boolean loading = false;

    /**
     * Casts the view, so passing anything that is not an IMeetingView throws a ClassCastException.
     */
    public MeetingPresenter(IRecycleViewBaseView iView) {
        this.iMeetingView = (IMeetingView) iView;
        contentList = new ArrayList<>();
    }

    public MeetingPresenter(IMeetingView iMeetingView) {
        this.iMeetingView = iMeetingView;
        contentList = new ArrayList<>();
    }

    @Override
    public int getContentViewItemType(int position) {
        // Every position reports type 0.
        return 0;
    }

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
        this.loading = true;
        MeetingServiceImpl meetingService = new MeetingServiceImpl();
        // The success listener captures the page so it can decide whether to clear or append.
        meetingService.getMeetingFeed(this.iMeetingView.getActivityContext(), page, onMeetingResponse(page), onMeetingError());
    }

    @Override
    public PostMeeting getContent(int position) {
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

    @NonNull
    private Response.Listener<MeetingListResponse> onMeetingResponse(final int page) {
        return new Response.Listener<MeetingListResponse>() {
            @Override
            public void onResponse(MeetingListResponse response) {
                Log.d(TAG, "onResponse: " + new Gson().toJson(response));
                loading = false;
                // Page 1 replaces the list, e.g. after pull-to-refresh; pages 2 and above append
                // to the items already loaded.
                if (page == 1) {
                    contentList.clear();
                }
                // The raw cast skips generic checks, so the response's elements are added as they
                // are.
                contentList.addAll((ArrayList) response.getContent());
                iMeetingView.refreshRecyclerView();
                // The view redraws before it learns the paging flag and toggles visibility, so
                // getContentItemCount already includes the new items.
                iMeetingView.setMorePages(response.isMorePages());
                iMeetingView.onContentFeedSuccess();
            }
        };
    }

    @NonNull
    private GenericResponseErrorListener onMeetingError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                loading = false;
                iMeetingView.refreshRecyclerView();
                // Paging stays off after an error until a later response sets it again from the
                // server's flag.
                iMeetingView.setMorePages(false);
                iMeetingView.onContentFeedError();
            }
        };
    }

    @Override
    public void onClickItem(PostMeeting item) {
        this.iMeetingView.showItemDetail(item);
    }

    @Override
    public void getFavorites() {
        new FavoritesServicesImpl();
    }

    @Override
    public void onAddNewPost(PostMeeting item) {
        // A new post goes to the top, which shifts every existing position by one.
        this.contentList.add(0, item);
        this.iMeetingView.refreshRecyclerView();
    }

    @Override
    public void onObjectUpdated(onRefreshSocialComponentEvent event) {
        for (IContent content : this.contentList) {
            // An item matches when its id equals the event's id as a string and its class simple
            // name equals the event's class type, so equal ids on different content types do not
            // collide. Every matching item is updated, and the caller is left to redraw the list.
            if (((Content) content).getId().equals(String.valueOf(event.getObjectId())) &&
                    event.getClassType().getSimpleName().equals(content.getClass().getSimpleName())) {

                // 0: like update, 1: comment update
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

    @NonNull
    private com.dratevik.rrhh.uicore.services.favorites.listener.Response.Listener<FavoritesResponse> onResponseFavorites() {
        return new com.dratevik.rrhh.uicore.services.favorites.listener.Response.Listener<FavoritesResponse>() {
            @Override
            public void onResponse(FavoritesResponse response) {
                contentList.clear();
            }
        };
    }

    @NonNull
    private ErrorResponse onErrorFavorites() {
        return new ErrorResponse() {

        };
    }
}
