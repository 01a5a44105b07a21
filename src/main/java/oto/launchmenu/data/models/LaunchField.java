/*
 * Model of a keyed, labelled group of options, filled from JSON through the Gson annotations and
 * passed between screens as a Parcelable. The Parcel holds key, label, then the typed option list,
 * and the protected constructor reads them back in exactly that order.
 */
package oto.launchmenu.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A keyed, labelled group of options inside a LaunchTypeItem.
 */
public class LaunchField implements Parcelable {

    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("label")
    @Expose
    private String label;
    /**
     * Null until JSON or a Parcel fills it, so getOptionItems can return null.
     */
    @SerializedName("options")
    @Expose
    private List<OptionItem> optionItems = null;

    /**
     * Must read in the order writeToParcel writes; changing one side without the other scrambles
     * the fields.
     */
    protected LaunchField(Parcel in) {
        key = in.readString();
        label = in.readString();
        optionItems = in.createTypedArrayList(OptionItem.CREATOR);
    }

    public static final Creator<LaunchField> CREATOR = new Creator<LaunchField>() {
        @Override
        public LaunchField createFromParcel(Parcel in) {
            return new LaunchField(in);
        }

        @Override
        public LaunchField[] newArray(int size) {
            return new LaunchField[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(label);
        // A null list is written as a marker that createTypedArrayList reads back as null, so a
        // missing option list survives the round trip.
        dest.writeTypedList(optionItems);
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

    public List<OptionItem> getOptionItems() {
        return optionItems;
    }
}
