/*
 * A meeting post that extends Content with view and wall types, a chat id, its own copies of
 * content, author, image and user lists, and a list of related users, and can be passed between
 * Android components as a Parcelable. The CREATOR rebuilds an instance through the Parcel
 * constructor, which reads fields in exactly the order writeToParcel writes them, with the Content
 * part first.
 */
package oto.meeting.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratevik.rrhh.uicore.data.models.Content;
import com.dratevik.rrhh.uicore.data.models.User;

import java.util.ArrayList;

public class PostMeeting extends Content {

    /**
     * Android finds this static field by name to unparcel PostMeeting; newArray only allocates, so
     * its entries start as null.
     */
    public static final Parcelable.Creator<PostMeeting> CREATOR = new Parcelable.Creator<PostMeeting>() {
        @Override
        public PostMeeting createFromParcel(Parcel in) {
            return new PostMeeting(in);
        }

        @Override
        public PostMeeting[] newArray(int size) {
            return new PostMeeting[size];
        }
    };
    private int view_type;
    private int wall_type;
    private int id_chat;
    private String content;
    private User user;
    private ArrayList<String> images = new ArrayList<String>();
    private ArrayList<String> users = new ArrayList<String>();
    /**
     * The public constructor leaves this null, so readers must null-check it; writeTypedList and
     * createTypedArrayList carry a null list through a Parcel as null.
     */
    private ArrayList<User> related_users;

    /**
     * Must mirror writeToParcel field for field: super(in) consumes the Content part, then three
     * ints, a string, the author, two string lists and the typed user list; any change in order
     * shifts every later read.
     */
    protected PostMeeting(Parcel in) {
        super(in);
        this.view_type = in.readInt();
        this.wall_type = in.readInt();
        this.id_chat = in.readInt();
        this.content = in.readString();
        this.user = in.readParcelable(User.class.getClassLoader());
        this.images = in.createStringArrayList();
        this.users = in.createStringArrayList();
        this.related_users = in.createTypedArrayList(User.CREATOR);
    }

    /**
     * wall_type stays 0 and related_users stays null here; the lists are stored by reference, so
     * later changes to the caller's lists show in this post.
     */
    public PostMeeting(User user, String title, String content, ArrayList<String> images, ArrayList<String> users, int viewType , int idChat) {
        super(user, title, content, images, users, viewType);
        this.user = user;
        this.content = content;
        this.images = images;
        this.users = users;
        this.view_type = viewType;
        this.id_chat = idChat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first so that super(in) in the Parcel constructor reads them back
        // before the fields below.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.view_type);
        dest.writeInt(this.wall_type);
        dest.writeInt(this.id_chat);
        dest.writeString(this.content);
        dest.writeParcelable(this.user, flags);
        dest.writeStringList(this.images);
        dest.writeStringList(this.users);
        dest.writeTypedList(this.related_users);
    }

    public int getView_type() {
        return view_type;
    }

    public void setView_type(int view_type) {
        this.view_type = view_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public ArrayList<String> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<String> users) {
        this.users = users;
    }

    public ArrayList<User> getRelated_users() {
        return related_users;
    }

    public void setRelated_users(ArrayList<User> related_users) {
        this.related_users = related_users;
    }

    public int getWall_type() {
        return wall_type;
    }

    public void setWall_type(int wall_type) {
        this.wall_type = wall_type;
    }

    public int getIdChat() {
        return id_chat;
    }

    public void setIdChat(int id_chat) {
        this.id_chat = id_chat;
    }
}
