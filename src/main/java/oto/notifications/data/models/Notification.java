package oto.notifications.data.models;

/**
 * A push notification of the current user. deepLink, when present, names the screen it opens by
 * its first path segment and the item by its last one, or by its host when it has no path.
 */
public class Notification {

    private int id;
    private String message;
    private String deepLink;
    private boolean read;
    private long updatedAt;
    private ExtraData extraData;

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public ExtraData getExtraData() {
        return extraData;
    }

    public static class ExtraData {

        private String comment;

        public String getComment() {
            return comment;
        }
    }
}
