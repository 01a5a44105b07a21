/*
 * Parcelable model, so answers can be written to a Parcel and rebuilt from it.
 */
package com.dratevik.rrhh.uicore.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One answer of a mood question, shown as an image with a title.
 */
public class Answer implements Parcelable {

    private int id;
    private String title;
    private String image;

    /**
     * Reads the fields in the exact order writeToParcel writes them: id, title, image. Changing
     * one side alone shifts every later value.
     */
    protected Answer(Parcel in) {
        id = in.readInt();
        title = in.readString();
        image = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild Answer objects, and arrays of them,
     * from a Parcel.
     */
    public static final Creator<Answer> CREATOR = new Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel in) {
            return new Answer(in);
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(image);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
