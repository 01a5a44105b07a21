/*
 * Remote calls for meeting posts, each answering through a Volley listener on success or a
 * GenericResponseErrorListener on failure.
 */
package oto.meeting.services;

import android.content.Context;

import com.android.volley.Response;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

import oto.meeting.data.models.PostMeeting;
import oto.meeting.services.responses.MeetingDetailResponse;
import oto.meeting.services.responses.MeetingListResponse;
import oto.meeting.services.responses.MeetingSendPostResponse;

public interface IMeetingService {

    /**
     * Loads one page of posts; MeetingListResponse.isMorePages tells whether there is a next page
     * to ask for.
     */
    void getMeetingFeed(Context context, int page, Response.Listener<MeetingListResponse> responseListener, GenericResponseErrorListener errorListener);

    /**
     * The reply carries no fields; only its arrival matters.
     */
    void sendPost(Context context, PostMeeting postMeeting, Response.Listener<MeetingSendPostResponse> responseListener, GenericResponseErrorListener errorListener);

    /**
     * getPostDetail and removePost both answer with a MeetingDetailResponse; after a removal its
     * content is absent.
     */
    void getPostDetail(Context context, String id, Response.Listener<MeetingDetailResponse> responseListener, GenericResponseErrorListener errorListener);

    void removePost(Context context, String id, Response.Listener<MeetingDetailResponse> responseListener, GenericResponseErrorListener errorListener);
}
