/*
 * Holds one page of the home feed as parsed by Gson: the regular content items, the highlighted
 * items, a result flag and whether further pages exist.
 */
package com.valledor.services.home.responses;

import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;

import java.util.ArrayList;
import java.util.List;

public class HomeFeedResponse {

    /**
     * Both lists start empty, so when Gson builds the object through the no-argument constructor
     * and the JSON lacks a key, the getter returns an empty list rather than null.
     */
    private List<IContent> content = new ArrayList<>();

    private List<IContent> highlighted = new ArrayList<>();
    private Boolean result;
    private boolean morePages;

    public HomeFeedResponse() {

    }

    /**
     * Lists are stored as given, so null arguments make the getters return null.
     */
    public HomeFeedResponse(Boolean result, List<IContent> content, List<IContent> highlighted, boolean morePages) {
        this.result = result;
        this.content = content;
        this.highlighted = highlighted;
        this.morePages = morePages;
    }

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public List<IContent> getContent() {
        return content;
    }

    public void setContent(List<IContent> content) {
        this.content = content;
    }

    public List<IContent> getHighlighted() {
        return highlighted;
    }

    public void setHighlighted(List<IContent> highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isMorePages() {
        return morePages;
    }

    public void setMorePages(boolean morePages) {
        this.morePages = morePages;
    }
}
