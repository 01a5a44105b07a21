/*
 * Mutable parcelable option with a string id, a title and a selected flag. Setters let the UI
 * change any of them, and writeToParcel carries the current selection along, so a toggled option
 * keeps its state after being restored.
 */
package com.dratevik.rrhh.uicore.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One checkable option of a filter group or a question; the selected flag travels with it.
 */
public class Options implements Parcelable {

    private String id;
    private String title;
    private boolean selected;

    /**
     * Leaves id and title null and selected false.
     */
    public Options() {
    }

    /**
     * selected starts false until setSelected is called.
     */
    public Options(String id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * Reads id, title, then the selection byte, matching writeToParcel; reordering only one side
     * corrupts restored options.
     */
    protected Options(Parcel in) {
        id = in.readString();
        title = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Creator<Options> CREATOR = new Creator<Options>() {
        @Override
        public Options createFromParcel(Parcel in) {
            return new Options(in);
        }

        @Override
        public Options[] newArray(int size) {
            return new Options[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        // true is written as 1 and false as 0; the reader treats any nonzero byte as true.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
