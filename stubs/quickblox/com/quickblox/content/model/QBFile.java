// Stand-in for QuickBlox's QBFile: a stored file; its content is served at /chat/files/<id or uid>/download/.
package com.quickblox.content.model;

import com.quickblox.core.server.ChatServer;

public class QBFile {
    private Integer id;
    private String uid;
    private String publicUrl;

    public Integer getId() {
        return id;
    }

    public String getPublicUrl() {
        return publicUrl;
    }

    /** "<server>/chat/files/<uid>?token=<session token>"; the caller puts "/download/" before the token. */
    public static String getPrivateUrlForUID(String uid) {
        return ChatServer.url("/chat/files/" + uid + "?token=" + ChatServer.getToken());
    }
}
