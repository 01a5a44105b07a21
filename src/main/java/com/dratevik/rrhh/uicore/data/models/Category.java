/*
 * Parcelable key and label pair. The public constructor builds one in code, and the protected one
 * rebuilds it from a Parcel.
 */
package com.dratevik.rrhh.uicore.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A leave type: its key and the label shown to the user.
 */
public class Category implements Parcelable {

    private int key;
    private String label;

    public Category(int key, String label) {
        this.key = key;
        this.label = label;
    }

    /**
     * Reads the key, then the label, in the order writeToParcel writes them. A Parcel carries no
     * field names, so the order is the only link between the two sides.
     */
    protected Category(Parcel in) {
        key = in.readInt();
        label = in.readString();
    }

    /**
     * Android finds this static CREATOR by name when unparceling. newArray serves typed arrays.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(key);
        dest.writeString(label);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }
}
