/*
 * Holds one published content item and moves it between Android components as a Parcelable. The
 * item has a title, descriptions, a link, a publish timestamp, an image, a media list and a type
 * code, plus per-user state: the answered, liked and favourite flags, the like and comment counts,
 * and the users who liked it. Gson fills the annotated fields from the JSON keys named in their
 * annotations and matches unannotated fields by their own names. writeToParcel and the Parcel
 * constructor must write and read the fields in exactly the same order. The subclasses Event,
 * Raffle and Trivia call super first and then append their own fields after this block.
 */
package com.dratevik.rrhh.uicore.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;

import java.util.ArrayList;

public class Content implements IContent, Parcelable{

    /**
     * Fills every field from its arguments except likesCount, commentCount, userLiked,
     * userFavorite and users_like, which keep their defaults (0, false, null) until a setter
     * assigns them. The datepublish argument is stored in created_at.
     */
    public Content(String id, String title, String shortDescription, String description, String thelink, long datepublish, String image_url, ArrayList<Media>media, int type, boolean answered  ) {
        this.id = id;

        this. title = title;

        this.short_description= shortDescription;

                this.description= description;

        this.thelink = thelink;

        this.created_at = datepublish;

        this.image_url = image_url;
        this.media = media;
        this.type = type;
        this.answered = answered;
    }

    public Content(User user, String title, String content, ArrayList<String> arrayListImagesBase64, ArrayList<String> arrayListUserLabeled, int value) {
        this. title = title;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them. A Parcel carries no field names,
     * so reordering or adding a field on only one side shifts every later read and yields wrong
     * values.
     */
    protected Content(Parcel in) {
        id = in.readString();
        title = in.readString();
        short_description = in.readString();
        description = in.readString();
        thelink = in.readString();
        created_at = in.readLong();
        image_url = in.readString();
        // readTypedList fills an existing list, so one is created first. users_like below uses
        // createTypedArrayList, which builds its own list.
        media = new ArrayList<>();
        in.readTypedList(media,Media.CREATOR);
        type = in.readInt();
        likesCount = in.readInt();
        commentCount = in.readInt();
        // Booleans travel as single bytes: 1 for true and 0 for false. Any nonzero byte reads back
        // as true.
        answered = in.readByte() != 0;
        userLiked = in.readByte() != 0;
        userFavorite = in.readByte() != 0;
        users_like = in.createTypedArrayList(User.CREATOR);
    }

    public Content(String id, String title, String shortDescription, String description, String thelink, long datepublish, String image, ArrayList<Media> media, int type) {
    }

    /**
     * Parcelable types expose this static CREATOR to rebuild instances. Each subclass declares its
     * own, so the matching subclass constructor runs and its extra fields are restored.
     */
    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel in) {
            return new Content(in);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(title);
        parcel.writeString(short_description);
        parcel.writeString(description);
        parcel.writeString(thelink);
        parcel.writeLong(created_at);
        parcel.writeString(image_url);
        parcel.writeTypedList(media);
        parcel.writeInt(type);
        parcel.writeInt(likesCount);
        parcel.writeInt(commentCount);
        parcel.writeByte((byte) (answered ? 1 : 0));
        parcel.writeByte((byte) (userLiked ? 1 : 0));
        parcel.writeByte((byte) (userFavorite ? 1 : 0));
        parcel.writeTypedList(users_like);
    }

    private String short_description;
    private String description;
    private String image_url;
    private String title;
    private String thelink;

    @SerializedName("multimedia")
    @Expose
    private ArrayList<Media> media;
    private int  type;
    private boolean answered;
    @SerializedName("user_liked")
    @Expose
    private boolean userLiked;

    @SerializedName("likes_count")
    @Expose
    private int likesCount;
    @SerializedName("comment_count")
    @Expose
    private int commentCount;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String id;

     @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this. title = title;
    }

    @Override
    public String getShortDescription() {
        return short_description;
    }

    public void setShortDescription(String short_description) {
        this.short_description= short_description;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {this.description= description;}

    @Override
    public String getThelink() {
        return thelink;
    }

    public void setThelink(String thelink) {
        this.thelink = thelink;
    }

    /**
     * Reads the same created_at field as getCreated_at, so the two accessor pairs always agree.
     */
    @Override
    public long getDatepublish() {
        return created_at;
    }

    public void setDatepublish(long datepublish) {this.created_at = datepublish;}


    /**
     * Returns the same image_url field as getImage_url.
     */
    @Override
    public String getImage()  {return image_url;}

    public void setImage(String image) {
        this.image_url= image;
    }

    public ArrayList<Media> getMedia() {
        return media;
    }

    public void setMedia(ArrayList<Media> media) {this.media = media;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isAnswered() {
        return answered;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }


    public boolean isUserLiked() {
        return userLiked;
    }

    public void setUserLiked(boolean userLiked) {
        this.userLiked = userLiked;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * A second accessor pair for short_description, alongside getShortDescription and
     * setShortDescription.
     */
    public String getShort_description() {
        return short_description;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    private long created_at;

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    @SerializedName("user_favorite")
    @Expose
    private boolean userFavorite;


    @Expose
    private ArrayList<User> users_like;

    public boolean isUserFavorite() {
        return userFavorite;
    }

    public void setUserFavorite(boolean userFavorite) {
        this.userFavorite = userFavorite;
    }

    /**
     * Returns the live list, not a copy, so callers that modify it change this object.
     */
    public ArrayList<User> getUsersLike() {
        return users_like;
    }

    public void setUsersLike(ArrayList<User> users_like) {
        this.users_like = users_like;
    }
}
