/*
 * One page of wall posts plus a flag saying whether more pages follow; content starts as an empty
 * list rather than null.
 */
package oto.wall.services.responses;

import com.dratevik.rrhh.uicore.data.models.Post;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the wall feed.
 */
public class WallListResponse {

    private List<Post> content = new ArrayList<>();
    private boolean morePages;

    public List<Post> getContent() {
        return content;
    }

    public boolean isMorePages() {
        return morePages;
    }
}
