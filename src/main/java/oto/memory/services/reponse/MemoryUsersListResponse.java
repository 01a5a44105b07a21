package oto.memory.services.reponse;

import com.dratevik.rrhh.uicore.data.models.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Users of the directory that have a picture.
 */
public class MemoryUsersListResponse {

    private List<User> content = new ArrayList<>();

    public List<User> getContent() {
        return content;
    }
}
