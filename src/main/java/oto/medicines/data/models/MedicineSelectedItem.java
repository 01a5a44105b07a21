/*
 * Holds one chosen medicine item and an optional second item, and lets the pair pass between
 * Android components as a Parcel. The Parcel constructor reads the fields in the same order that
 * writeToParcel writes them: item first, then itemOptional.
 */
package oto.medicines.data.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MedicineSelectedItem implements Parcelable{

    private Item item;
    /**
     * Stays null unless setItemOptional is called. The cart presenter adds it to an order only
     * when it is non-null.
     */
    private Item itemOptional;

    public MedicineSelectedItem(Item item) {
        this.item = item;
    }

    /**
     * The reads must match the write order in writeToParcel. If they were swapped, the optional
     * item would land in item.
     */
    protected MedicineSelectedItem(Parcel in) {
        item = in.readParcelable(Item.class.getClassLoader());
        itemOptional =in.readParcelable(Item.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(item, flags);
        dest.writeParcelable(itemOptional, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MedicineSelectedItem> CREATOR = new Creator<MedicineSelectedItem>() {
        @Override
        public MedicineSelectedItem createFromParcel(Parcel in) {
            return new MedicineSelectedItem(in);
        }

        @Override
        public MedicineSelectedItem[] newArray(int size) {
            return new MedicineSelectedItem[size];
        }
    };

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public Item getItemOptional() {
        return itemOptional;
    }

    public void setItemOptional(Item itemOptional) {
        this.itemOptional = itemOptional;
    }
}
