package com.dratevik.rrhh.uicore.services.common.responses;

import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of content items, read with ContentTypeAdapterFactory; morePages tells whether a next
 * page exists.
 */
public class IContentListResponse {

    private boolean result;
    private List<IContent> content = new ArrayList<>();
    private boolean morePages;

    public boolean getResult() {
        return result;
    }

    public List<? extends IContent> getContent() {
        return content;
    }

    public boolean isMorePages() {
        return morePages;
    }
}
