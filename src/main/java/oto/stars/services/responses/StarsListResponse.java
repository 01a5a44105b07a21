/*
 * A page of UserStars with a result flag and whether more pages follow; content starts empty, so
 * it is not null when never set.
 */
package oto.stars.services.responses;

import java.util.ArrayList;
import java.util.List;

import oto.stars.data.models.UserStars;

public class StarsListResponse {

    private boolean result;
    private List<UserStars> content = new ArrayList<>();
    private boolean morePages;

    public boolean getResult() {
        return result;
    }

    public List<UserStars> getContent() {
        return content;
    }

    public boolean getMorePages() {
        return morePages;
    }
}
