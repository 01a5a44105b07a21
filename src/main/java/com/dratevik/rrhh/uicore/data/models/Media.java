/*
 * Parcelable gallery item holding an id, a kind and a url, so it can travel inside an Intent or
 * Bundle. The parcel constructor reads the three strings in the exact order writeToParcel writes
 * them, and both must change together.
 */
package com.dratevik.rrhh.uicore.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One gallery item: its kind (e.g. "image") and its url.
 */
public class Media implements Parcelable {

    private String id;
    private String type;
    private String url;

    /**
     * Leaves id null; a null id is written and read back as null, so getId() on such an item
     * returns null.
     */
    public Media(String type, String url) {
        this.type = type;
        this.url = url;
    }

    protected Media(Parcel in) {
        id = in.readString();
        type = in.readString();
        url = in.readString();
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
