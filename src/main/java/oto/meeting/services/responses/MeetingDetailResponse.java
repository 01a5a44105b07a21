package oto.meeting.services.responses;

import oto.meeting.data.models.PostMeeting;

/**
 * Reply holding one meeting post, also used for its removal (content then absent).
 */
public class MeetingDetailResponse {

    private boolean result;
    private PostMeeting content;

    public boolean getResult() {
        return result;
    }

    public PostMeeting getContent() {
        return content;
    }
}
