package oto.wall.services.responses;

/**
 * Reply to a new wall post; the app only needs it to arrive.
 */
public class WallSendPostResponse {
}
