/*
 * Mutable parcelable option of a survey question: id, title, a selected flag, a free-answer flag
 * and the typed free text. Setters exist only for the selection, the free-answer flag and its
 * text, so the UI records answers on the option itself and those changes survive parcelling. The
 * parcel constructor reads the five fields in the order writeToParcel writes them.
 */
package com.dratevik.rrhh.uicore.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of a survey question. The free-answer option has no id and carries the typed text.
 */
public class SurveyOptions implements Parcelable {

    private String id;
    private String title;
    private boolean selected;
    private boolean freeAnswer;
    private String txtFreeAnswer;

    /**
     * Leaves every field null or false; the setters fill in the answer state afterwards.
     */
    public SurveyOptions() {
    }

    protected SurveyOptions(Parcel in) {
        id = in.readString();
        title = in.readString();
        selected = in.readByte() != 0;
        // Two separate bytes keep selected and freeAnswer independent; each reads back true for
        // any nonzero value.
        freeAnswer = in.readByte() != 0;
        // txtFreeAnswer may be null and round-trips as null.
        txtFreeAnswer = in.readString();
    }

    public static final Creator<SurveyOptions> CREATOR = new Creator<SurveyOptions>() {
        @Override
        public SurveyOptions createFromParcel(Parcel in) {
            return new SurveyOptions(in);
        }

        @Override
        public SurveyOptions[] newArray(int size) {
            return new SurveyOptions[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (freeAnswer ? 1 : 0));
        dest.writeString(txtFreeAnswer);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isFreeAnswer() {
        return freeAnswer;
    }

    public void setFreeAnswer(boolean freeAnswer) {
        this.freeAnswer = freeAnswer;
    }

    public String getTxtFreeAnswer() {
        return txtFreeAnswer;
    }

    /**
     * Stores the text as given; nothing here checks it against isFreeAnswer().
     */
    public void setTxtFreeAnswer(String txtFreeAnswer) {
        this.txtFreeAnswer = txtFreeAnswer;
    }
}
