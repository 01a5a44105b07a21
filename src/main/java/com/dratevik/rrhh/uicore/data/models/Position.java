/*
 * Parcelable job position holding an int id and a name, with only the name readable from outside.
 * The parcel constructor reads id then name, matching writeToParcel; changing either order alone
 * breaks restored objects.
 */
package com.dratevik.rrhh.uicore.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A job position (JSON "job_role" of a user).
 */
public class Position implements Parcelable {

    private int id;
    private String name;

    protected Position(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<Position> CREATOR = new Creator<Position>() {
        @Override
        public Position createFromParcel(Parcel in) {
            return new Position(in);
        }

        @Override
        public Position[] newArray(int size) {
            return new Position[size];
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
