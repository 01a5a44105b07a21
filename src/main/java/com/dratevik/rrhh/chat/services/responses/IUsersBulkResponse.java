package com.dratevik.rrhh.chat.services.responses;

import com.dratevik.rrhh.uicore.data.models.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Users found by /users/list?filter=…, read from the JSON "content" array.
 */
public class IUsersBulkResponse {

    private List<User> content = new ArrayList<>();

    public List<User> getContent() {
        return content;
    }
}
