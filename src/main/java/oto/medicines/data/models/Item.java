package oto.medicines.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A medicine of the feed. quantity is the amount chosen by the user and comment is filled when
 * ordering; both travel back to the server in a MedicinesRequest.
 */
public class Item implements Parcelable {

    private String key;
    private String label;
    private double cost;
    private int quantity;
    private String comment;
    /**
     * Null when the feed omits it; only false hides the item.
     */
    @SerializedName("show_item")
    private Boolean showItem;

    protected Item(Parcel in) {
        key = in.readString();
        label = in.readString();
        cost = in.readDouble();
        quantity = in.readInt();
        comment = in.readString();
        showItem = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(label);
        dest.writeDouble(cost);
        dest.writeInt(quantity);
        dest.writeString(comment);
        dest.writeValue(showItem);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public double getCost() {
        return cost;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Boolean getShowItem() {
        return showItem;
    }
}
