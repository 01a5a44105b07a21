/*
 * Parcelable id and name pair with getters for both. It is built only from a Parcel through
 * CREATOR, since there is no public constructor.
 */
package com.dratevik.rrhh.uicore.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One value the directory can be filtered by (a company, area or position).
 */
public class FilterOption implements Parcelable {

    private int id;
    private String name;

    /**
     * Reads the id, then the name, the same order writeToParcel uses. Any new field must be added
     * at the same position on both sides.
     */
    protected FilterOption(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    /**
     * Static CREATOR that Android looks up to rebuild FilterOption objects and arrays of them when
     * unparceling.
     */
    public static final Creator<FilterOption> CREATOR = new Creator<FilterOption>() {
        @Override
        public FilterOption createFromParcel(Parcel in) {
            return new FilterOption(in);
        }

        @Override
        public FilterOption[] newArray(int size) {
            return new FilterOption[size];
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

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
