/*
 * Model of one history line, read from JSON through the Gson annotations and passed between
 * screens as a Parcelable. The Parcel holds type then label, and the protected constructor must
 * read them back in that order.
 */
package oto.launchmenu.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One line of a menu already requested: its field type and the label chosen or typed.
 */
public class UserMenuDetail implements Parcelable {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("label")
    @Expose
    private String label;

    protected UserMenuDetail(Parcel in) {
        type = in.readString();
        label = in.readString();
    }

    public static final Creator<UserMenuDetail> CREATOR = new Creator<UserMenuDetail>() {
        @Override
        public UserMenuDetail createFromParcel(Parcel in) {
            return new UserMenuDetail(in);
        }

        @Override
        public UserMenuDetail[] newArray(int size) {
            return new UserMenuDetail[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(label);
    }

    /**
     * Returns 0 because no file descriptors are written to the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }
}
