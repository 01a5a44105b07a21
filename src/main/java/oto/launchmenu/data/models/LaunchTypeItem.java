/*
 * Describes one group within a LaunchItem: its key, its type, two uniqueness flags and its
 * LaunchField list. Gson maps it from JSON and it is passed between components in a Parcel, nested
 * inside LaunchItem's parcel. Reading and writing must keep the same field order, and
 * LaunchField's own parcel code must also stay consistent for the nested list.
 */
package oto.launchmenu.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LaunchTypeItem implements Parcelable {

    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("unique_group")
    @Expose
    private boolean uniqueGroup;
    @SerializedName("unique_item")
    @Expose
    private boolean uniqueItem;
    @SerializedName("items")
    @Expose
    private List<LaunchField> items = null;

    /**
     * Each value is read in the order writeToParcel writes it: key, type, uniqueGroup, uniqueItem,
     * items.
     */
    protected LaunchTypeItem(Parcel in) {
        key = in.readString();
        type = in.readString();
        // The two flags are bytes written back to back; swapping the order of these reads would
        // silently exchange uniqueGroup and uniqueItem with no error.
        uniqueGroup = in.readByte() != 0;
        uniqueItem = in.readByte() != 0;
        // Each element is rebuilt through LaunchField.CREATOR; a null list written by
        // writeTypedList comes back as null.
        items = in.createTypedArrayList(LaunchField.CREATOR);
    }

    public static final Creator<LaunchTypeItem> CREATOR = new Creator<LaunchTypeItem>() {
        @Override
        public LaunchTypeItem createFromParcel(Parcel in) {
            return new LaunchTypeItem(in);
        }

        @Override
        public LaunchTypeItem[] newArray(int size) {
            return new LaunchTypeItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(type);
        // Booleans are stored as 1 or 0 bytes because the Parcel is filled here with writeByte
        // rather than with a boolean write.
        dest.writeByte((byte) (uniqueGroup ? 1 : 0));
        dest.writeByte((byte) (uniqueItem ? 1 : 0));
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are carried.
        return 0;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean getUniqueGroup() {
        return uniqueGroup;
    }

    public void setUniqueGroup(boolean uniqueGroup) {
        this.uniqueGroup = uniqueGroup;
    }

    public boolean getUniqueItem() {
        return uniqueItem;
    }

    public void setUniqueItem(boolean uniqueItem) {
        this.uniqueItem = uniqueItem;
    }

    public List<LaunchField> getItems() {
        return items;
    }

    public void setItems(List<LaunchField> items) {
        this.items = items;
    }
}
