/*
 * One page of comments on a content; content stays null until set.
 */
package oto.comments.services.Response;

import com.dratevik.rrhh.uicore.data.models.Comment;

import java.util.List;

public class CommentListResponse {

    private List<Comment> content;

    public List<Comment> getContent() {
        return content;
    }
}
