// Stand-in for QuickBlox's QBSession: the answer of POST /chat/session, {"token": "..."}.
package com.quickblox.auth.session;

public class QBSession {
    private String token;

    public String getToken() {
        return token;
    }
}
