/*
 * Holds one star record: an id, a comment, the giving and receiving users, a star count kept as
 * text, a creation time and two Boolean flags, with plain getters and setters. It implements
 * Parcelable so records can move through Android Parcels. writeToParcel and the Parcel constructor
 * handle the same six fields in the same order.
 */
package oto.stars.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratevik.rrhh.uicore.data.models.User;

public class UserStars implements Parcelable {

    private int id;
    private String comment;
    private User user;
    private User user_target;
    /**
     * The star count is kept as a String exactly as it was set. No numeric check happens in this
     * class.
     */
    private String cant_stars;
    /**
     * These are boxed Booleans, so they stay null until set. Neither this field nor morePages is
     * written to a Parcel, so after a round trip both come back null.
     */
    private Boolean result;

    private Boolean morePages;

    private long created_at;

    /**
     * Mirrors writeToParcel field for field: int, string, two parcelable users, string, long. A
     * new field must go at the same position in both methods, or every later field is read from
     * the wrong bytes.
     */
    protected UserStars(Parcel in) {
        id = in.readInt();
        comment = in.readString();
        user = in.readParcelable(User.class.getClassLoader());
        user_target = in.readParcelable(User.class.getClassLoader());
        cant_stars = in.readString();
        created_at = in.readLong();
    }

    public static final Creator<UserStars> CREATOR = new Creator<UserStars>() {
        @Override
        public UserStars createFromParcel(Parcel in) {
            return new UserStars(in);
        }

        @Override
        public UserStars[] newArray(int size) {
            return new UserStars[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(comment);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(user_target, flags);
        dest.writeString(cant_stars);
        dest.writeLong(created_at);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser_target() {
        return user_target;
    }

    public void setUser_target(User user_target) {
        this.user_target = user_target;
    }

    public String getCant_stars() {
        return cant_stars;
    }


    public void setCant_stars(String cant_stars) {
        this.cant_stars = cant_stars;
    }

    /**
     * Returns a boxed value that may be null. Unboxing it straight into a boolean would throw a
     * NullPointerException.
     */
    public Boolean getMorePages() {
        return morePages;
    }

    public void setMorePages(Boolean morePages) {
        this.morePages = morePages;
    }

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }
}
