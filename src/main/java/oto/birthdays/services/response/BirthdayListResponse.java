/*
 * Holds one page of users returned for birthdays or anniversaries.
 */
package oto.birthdays.services.response;

import com.dratevik.rrhh.uicore.data.models.User;

import java.util.ArrayList;
import java.util.List;

public class BirthdayListResponse {

    /**
     * Starts empty, so getContent returns an empty list rather than null unless something replaces
     * it.
     */
    private List<User> content = new ArrayList<>();

    public List<User> getContent() {
        return content;
    }
}
