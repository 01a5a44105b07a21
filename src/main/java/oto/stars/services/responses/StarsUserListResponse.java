/*
 * content starts as an empty list, so it is not null when never filled; morePages tells whether
 * further pages exist.
 */
package oto.stars.services.responses;

import java.util.ArrayList;
import java.util.List;

import oto.stars.data.models.UserStars;

/**
 * Stars received by one user.
 */
public class StarsUserListResponse {

    private List<UserStars> content = new ArrayList<>();
    private boolean morePages;

    public List<UserStars> getContent() {
        return content;
    }

    public boolean getMorePages() {
        return morePages;
    }
}
