package oto.meeting.services.responses;

/**
 * Reply to a new meeting post; the app only needs it to arrive.
 */
public class MeetingSendPostResponse {
}
