// Stand-in for QuickBlox's QBUsers: sign-up (POST /chat/users) and sign-in (POST /chat/users/login) of the chat user
// of the session, each answering the chat user with its id.
package com.quickblox.users;

import com.quickblox.core.server.Performer;
import com.quickblox.users.model.QBUser;

public class QBUsers {

    public static Performer<QBUser> signIn(QBUser user) {
        return new Performer<>("POST", "/chat/users/login", user, QBUser.class);
    }

    public static Performer<QBUser> signUp(QBUser user) {
        return new Performer<>("POST", "/chat/users", user, QBUser.class);
    }
}
