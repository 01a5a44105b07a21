/*
 * Model of one option: read from JSON with a label, or built in the app from a key and a comment
 * to send a choice back. It moves between screens as a Parcelable holding key, label and comment
 * in that fixed order.
 */
package oto.launchmenu.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One choosable option of a LaunchField, read from JSON. Sent back in a LaunchMenuRequest by its
 * key, with the comment typed for text fields.
 */
public class OptionItem implements Parcelable {

    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("comment")
    @Expose
    private String comment;

    /**
     * Builds an option for a request; label stays null because only the key and the comment are
     * sent back.
     */
    public OptionItem(String key, String comment) {
        this.key = key;
        this.comment = comment;
    }

    /**
     * Reads the three strings in the order writeToParcel writes them; the order must stay the same
     * on both sides.
     */
    protected OptionItem(Parcel in) {
        key = in.readString();
        label = in.readString();
        comment = in.readString();
    }

    public static final Creator<OptionItem> CREATOR = new Creator<OptionItem>() {
        @Override
        public OptionItem createFromParcel(Parcel in) {
            return new OptionItem(in);
        }

        @Override
        public OptionItem[] newArray(int size) {
            return new OptionItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(label);
        dest.writeString(comment);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }
}
