// Stand-in for QuickBlox's QBAuth: POST /chat/session opens a session; its token goes with every later chat call.
package com.quickblox.auth;

import com.google.gson.JsonObject;
import com.quickblox.auth.session.QBSession;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.ChatServer;
import com.quickblox.core.server.Performer;

public class QBAuth {

    public static Performer<QBSession> createSession() {
        return new Performer<QBSession>("POST", "/chat/session", new JsonObject(), QBSession.class) {
            @Override
            protected QBSession request() throws QBResponseException {
                QBSession session = super.request();
                ChatServer.setToken(session.getToken());
                return session;
            }
        };
    }
}
