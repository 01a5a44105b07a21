/*
 * One page of users from the directory, with a result flag. morePages tells the caller whether
 * another page can be requested. content starts empty, not null.
 */
package com.dratevik.rrhh.uicore.services.directory.responses;

import com.dratevik.rrhh.uicore.data.models.User;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user directory.
 */
public class IDirectoryListResponse {

    private boolean result;
    private List<User> content = new ArrayList<>();
    private boolean morePages;

    public boolean getResult() {
        return result;
    }

    public List<User> getContent() {
        return content;
    }

    public boolean getMorePages() {
        return morePages;
    }
}
