/*
 * Parcelable id and name pair. The id is carried through parcelling, but only the name has a
 * getter.
 */
package com.dratevik.rrhh.uicore.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The company a user works for.
 */
public class Company implements Parcelable {

    private int id;
    private String name;

    /**
     * Reads the id, then the name. This must stay in step with writeToParcel.
     */
    protected Company(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    /**
     * Static CREATOR that Android's Parcelable mechanism uses to rebuild Company objects and
     * arrays of them.
     */
    public static final Creator<Company> CREATOR = new Creator<Company>() {
        @Override
        public Company createFromParcel(Parcel in) {
            return new Company(in);
        }

        @Override
        public Company[] newArray(int size) {
            return new Company[size];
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
