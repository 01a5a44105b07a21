/*
 * Parcelable trivia option with an id, a title, whether it is the correct answer and whether the
 * user picked it. Only selected can be changed, so an answer is checked by setting selected and
 * comparing with isRight(). For example, selected true and right false marks a wrong pick.
 */
package com.dratevik.rrhh.uicore.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of a trivia question: whether it is the right one and whether the user chose it.
 */
public class TriviaOptions implements Parcelable {

    private int id;
    private String title;
    private boolean right;
    private boolean selected;

    /**
     * Reads id, title, right, then selected, matching writeToParcel byte for byte.
     */
    protected TriviaOptions(Parcel in) {
        id = in.readInt();
        title = in.readString();
        right = in.readByte() != 0;
        // right and selected are separate bytes; swapping their order on one side only would swap
        // the two flags.
        selected = in.readByte() != 0;
    }

    public static final Creator<TriviaOptions> CREATOR = new Creator<TriviaOptions>() {
        @Override
        public TriviaOptions createFromParcel(Parcel in) {
            return new TriviaOptions(in);
        }

        @Override
        public TriviaOptions[] newArray(int size) {
            return new TriviaOptions[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeByte((byte) (right ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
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

    public boolean isRight() {
        return right;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Nothing here clears other options; a single-choice question must unselect them itself.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
