/*
 * Carries a new comment's text and the id of the content it belongs to.
 */
package oto.comments.services;

public class CommentRequest {

    private String contentId;
    private String message;

    public CommentRequest(String contentId, String message) {
        this.contentId = contentId;
        this.message = message;
    }
}
