/*
 * Plain holder built without an id, which stays null until setId is called. The content reference
 * can also be changed after construction.
 */
package com.dratevik.rrhh.uicore.data.models;

/**
 * A comment on a content item. date is in Unix seconds; contentType is the simple class name of
 * the commented content.
 */
public class Comment {

    private String id;
    private User user;
    private String message;
    /**
     * Seconds, not milliseconds, so multiply by 1000 before building a java.util.Date, which
     * expects milliseconds.
     */
    private long date;
    private String contentId;
    private String contentType;

    /**
     * date is a boxed Long but is stored as a long, so passing null throws NullPointerException on
     * unboxing.
     */
    public Comment(User user, String message, Long date, String contentId, String contentType) {
        this.user = user;
        this.message = message;
        this.date = date;
        this.contentId = contentId;
        this.contentType = contentType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public String getMessage() {
        return message;
    }

    public long getDate() {
        return date;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
