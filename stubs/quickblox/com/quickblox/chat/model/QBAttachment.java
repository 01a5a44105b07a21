// Stand-in for QuickBlox's QBAttachment: a file sent with a message, {"type": "photo", "id": "3", "url": "..."}.
package com.quickblox.chat.model;

public class QBAttachment {
    private String type;
    private String id;
    private String url;

    public QBAttachment(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
