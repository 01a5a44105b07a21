package oto.comments.services.Response;

/**
 * Reply to adding or removing a comment; id is the server id of an added one.
 */
public class CommentResponse {

    private boolean result;
    private String id;

    public boolean isResult() {
        return result;
    }

    public String getId() {
        return id;
    }
}
