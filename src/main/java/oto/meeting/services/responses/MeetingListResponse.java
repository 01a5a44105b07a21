/*
 * Holds one page of meeting posts and whether another page follows.
 */
package oto.meeting.services.responses;

import java.util.ArrayList;
import java.util.List;

import oto.meeting.data.models.PostMeeting;

/**
 * One page of the meeting feed.
 */
public class MeetingListResponse {

    /**
     * Starts empty, so getContent returns a list unless something replaces it.
     */
    private List<PostMeeting> content = new ArrayList<>();
    private boolean morePages;

    public List<PostMeeting> getContent() {
        return content;
    }

    public boolean isMorePages() {
        return morePages;
    }
}
