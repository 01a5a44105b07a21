package oto.wall.services.responses;

/**
 * Reply to the removal of a wall post.
 */
public class WallDetailResponse {

    private boolean result;

    public boolean getResult() {
        return result;
    }
}
