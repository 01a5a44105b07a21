/*
 * Parcelable group that nests its Options list, so the whole group travels in one Parcel with
 * every option. Options must itself be Parcelable with a CREATOR for this to work.
 */
package com.dratevik.rrhh.uicore.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of options. keyName is the query parameter the selected option ids are sent
 * under.
 */
public class Filters implements Parcelable {

    private String title;
    private String keyName;
    /**
     * A new instance starts with an empty list rather than null. setOptions may later replace it
     * with any list, including null.
     */
    private List<Options> options = new ArrayList<>();

    /**
     * No-arg constructor for building a group in code and then filling it with the setters.
     */
    public Filters() {
    }

    protected Filters(Parcel in) {
        title = in.readString();
        keyName = in.readString();
        // createTypedArrayList rebuilds the list with Options.CREATOR. A null list written by
        // writeTypedList comes back as null, not empty.
        options = in.createTypedArrayList(Options.CREATOR);
    }

    public static final Creator<Filters> CREATOR = new Creator<Filters>() {
        @Override
        public Filters createFromParcel(Parcel in) {
            return new Filters(in);
        }

        @Override
        public Filters[] newArray(int size) {
            return new Filters[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(keyName);
        // Writes the count and then each option, which the constructor reads back in the same
        // order after title and keyName.
        dest.writeTypedList(options);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    /**
     * Returns the live list, so a caller that adds options changes this group.
     */
    public List<Options> getOptions() {
        return options;
    }

    public void setOptions(List<Options> options) {
        this.options = options;
    }
}
