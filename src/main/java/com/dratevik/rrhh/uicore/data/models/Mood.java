/*
 * Parcelable mood question with an int id, a title, a forced flag and its answers. The parcel
 * constructor reads id, title, flag and list in the same order writeToParcel writes them.
 * Instances come only from that constructor or from code that fills fields without one.
 */
package com.dratevik.rrhh.uicore.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A mood question with the answers the user can pick; forced ones cannot be skipped.
 */
public class Mood implements Parcelable {

    private int id;
    private String title;
    private boolean forced;
    private List<Answer> answers = new ArrayList<>();

    protected Mood(Parcel in) {
        id = in.readInt();
        title = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        forced = in.readByte() != 0;
        // Each element is rebuilt by Answer.CREATOR; a null list written by writeTypedList reads
        // back as null, replacing the empty default.
        answers = in.createTypedArrayList(Answer.CREATOR);
    }

    public static final Creator<Mood> CREATOR = new Creator<Mood>() {
        @Override
        public Mood createFromParcel(Parcel in) {
            return new Mood(in);
        }

        @Override
        public Mood[] newArray(int size) {
            return new Mood[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeByte((byte) (forced ? 1 : 0));
        dest.writeTypedList(answers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean getForced() {
        return forced;
    }

    public List<Answer> getAnswers() {
        return answers;
    }
}
