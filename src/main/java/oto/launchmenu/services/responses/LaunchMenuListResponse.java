/*
 * One page of lunch menu items, with the result flag and whether more pages follow.
 */
package oto.launchmenu.services.responses;

import java.util.ArrayList;
import java.util.List;

import oto.launchmenu.data.models.LaunchItem;

public class LaunchMenuListResponse {

    private Boolean result;
    /**
     * Starts empty, so getContent returns a list unless something sets it to null.
     */
    private List<LaunchItem> content = new ArrayList<>();
    private boolean morePages;

    public Boolean getResult() {
        return result;
    }

    public List<LaunchItem> getContent() {
        return content;
    }

    public boolean isMorePages() {
        return morePages;
    }
}
