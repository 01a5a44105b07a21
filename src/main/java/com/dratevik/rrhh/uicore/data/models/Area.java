/*
 * Parcelable id and name pair. The id is carried through parcelling, but only the name has a
 * getter.
 */
package com.dratevik.rrhh.uicore.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The area a user works in.
 */
public class Area implements Parcelable {

    private int id;
    private String name;

    /**
     * Field order must match writeToParcel: id, then name.
     */
    protected Area(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    /**
     * Required by Parcelable for rebuilding Area instances, and arrays of them through newArray.
     */
    public static final Creator<Area> CREATOR = new Creator<Area>() {
        @Override
        public Area createFromParcel(Parcel in) {
            return new Area(in);
        }

        @Override
        public Area[] newArray(int size) {
            return new Area[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }
}
