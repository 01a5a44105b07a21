/*
 * Parcelable survey question holding an id, a title, the multiple and free-answer flags, the
 * answered text and its options. It has no setters; answers are recorded by changing the
 * SurveyOptions returned from getOptions(), which is the live list, not a copy. The parcel
 * constructor reads the six fields in the same order writeToParcel writes them.
 */
package com.dratevik.rrhh.uicore.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One survey question: its options, whether several may be chosen, whether free text is allowed
 * and the text already answered.
 */
public class SurveyQuestions implements Parcelable {

    private int id;
    private String title;
    private boolean multiple;
    /**
     * Spelled freeanswer here while SurveyOptions uses freeAnswer; each name stands on its own.
     */
    private boolean freeanswer;
    private String answerText;
    private List<SurveyOptions> options = new ArrayList<>();

    protected SurveyQuestions(Parcel in) {
        id = in.readInt();
        title = in.readString();
        multiple = in.readByte() != 0;
        freeanswer = in.readByte() != 0;
        answerText = in.readString();
        // Each option is rebuilt by SurveyOptions.CREATOR, so its selection and free text come
        // back with it.
        options = in.createTypedArrayList(SurveyOptions.CREATOR);
    }

    public static final Creator<SurveyQuestions> CREATOR = new Creator<SurveyQuestions>() {
        @Override
        public SurveyQuestions createFromParcel(Parcel in) {
            return new SurveyQuestions(in);
        }

        @Override
        public SurveyQuestions[] newArray(int size) {
            return new SurveyQuestions[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeByte((byte) (multiple ? 1 : 0));
        dest.writeByte((byte) (freeanswer ? 1 : 0));
        dest.writeString(answerText);
        dest.writeTypedList(options);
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

    public boolean getMultiple() {
        return multiple;
    }

    public boolean isFreeanswer() {
        return freeanswer;
    }

    public String getAnswerText() {
        return answerText;
    }

    /**
     * Returns the stored list itself; changing its elements changes this question.
     */
    public List<SurveyOptions> getOptions() {
        return options;
    }
}
