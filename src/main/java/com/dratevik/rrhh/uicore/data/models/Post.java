/*
 * Wall post that extends Content and adds a view type, wall type, text, author, image urls, user
 * labels and related users. Its parcel format is the Content part first, written by
 * super.writeToParcel, then the Post fields in a fixed order. The parcel constructor must call
 * super(in) first and then read the Post fields in that same order, or every later value is read
 * from the wrong position.
 */
package com.dratevik.rrhh.uicore.data.models;

import android.os.Parcel;

import java.util.ArrayList;

/**
 * Wall post (content type 7): its author, text, images and the users labelled in it. These are
 * parcelled after the Content fields.
 */
public class Post extends Content {

    private int view_type;
    private int wall_type;
    private String content;
    private User user;
    private ArrayList<String> images = new ArrayList<String>();
    private ArrayList<String> users = new ArrayList<String>();
    private ArrayList<User> related_users;

    /**
     * Hands the same values to the Content constructor and also keeps them in Post's own fields;
     * related_users is not set here and stays null.
     */
    public Post(User user, String title, String content, ArrayList<String> images, ArrayList<String> users, int viewType, int wallType) {
        super(user, title, content, images, users, viewType);
        this.user = user;
        this.content = content;
        this.images = images;
        this.users = users;
        this.view_type = viewType;
        this.wall_type = wallType;
    }

    /**
     * super(in) must come first because the Content fields sit at the front of the parcel.
     */
    protected Post(Parcel in) {
        super(in);
        view_type = in.readInt();
        wall_type = in.readInt();
        content = in.readString();
        // User's class loader lets the parcelled author be rebuilt; a null user round-trips as
        // null.
        user = in.readParcelable(User.class.getClassLoader());
        images = in.createStringArrayList();
        users = in.createStringArrayList();
        // A null related_users list is written as null and reads back as null, not as an empty
        // list.
        related_users = in.createTypedArrayList(User.CREATOR);
    }

    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(view_type);
        dest.writeInt(wall_type);
        dest.writeString(content);
        dest.writeParcelable(user, flags);
        dest.writeStringList(images);
        dest.writeStringList(users);
        dest.writeTypedList(related_users);
    }

    public String getContent() {
        return content;
    }

    public User getUser() {
        return user;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up in the post.
     */
    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public ArrayList<User> getRelated_users() {
        return related_users;
    }
}
