/*
 * Holds one launch menu entry as Gson maps it from JSON: a date, a label, grouped type items, an
 * already-made flag and the user's menu detail. It also lets the entry travel between Android
 * components in a Parcel. The parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package oto.launchmenu.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LaunchItem implements Parcelable {

    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("items")
    @Expose
    private List<LaunchTypeItem> items = null;
    @SerializedName("already_made")
    @Expose
    private boolean alreadyMade;
    @SerializedName("user_menu_detail")
    @Expose
    private List<UserMenuDetail> userMenuDetail = null;

    /**
     * The read order must mirror writeToParcel step for step; a mismatch would shift every later
     * value into the wrong field.
     */
    protected LaunchItem(Parcel in) {
        date = in.readString();
        label = in.readString();
        items = in.createTypedArrayList(LaunchTypeItem.CREATOR);
        // The boolean is stored as one byte, 1 or 0; any non-zero byte reads back as true.
        alreadyMade = in.readByte() != 0;
        userMenuDetail = in.createTypedArrayList(UserMenuDetail.CREATOR);
    }

    public static final Creator<LaunchItem> CREATOR = new Creator<LaunchItem>() {
        @Override
        public LaunchItem createFromParcel(Parcel in) {
            return new LaunchItem(in);
        }

        @Override
        public LaunchItem[] newArray(int size) {
            return new LaunchItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(label);
        // A null list is written as a marker that createTypedArrayList turns back into null, so
        // null survives the round trip.
        dest.writeTypedList(items);
        dest.writeByte((byte) (alreadyMade ? 1 : 0));
        dest.writeTypedList(userMenuDetail);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<LaunchTypeItem> getItems() {
        return items;
    }

    public void setItems(List<LaunchTypeItem> items) {
        this.items = items;
    }

    public boolean getAlreadyMade() {
        return alreadyMade;
    }

    public void setAlreadyMade(boolean alreadyMade) {
        this.alreadyMade = alreadyMade;
    }

    public List<UserMenuDetail> getUserMenuDetail() {
        return userMenuDetail;
    }

    public void setUserMenuDetail(List<UserMenuDetail> userMenuDetail) {
        this.userMenuDetail = userMenuDetail;
    }
}
