/*
 * Survey that extends Content and adds its questions plus a start and end time held as longs. The
 * parcel holds the Content fields first, then the question list, date_start and date_end; the
 * parcel constructor reads them back in that order after super(in).
 */
package com.dratevik.rrhh.uicore.data.models;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * Survey (content type 2): its questions and a start and end time, parcelled after the Content
 * fields.
 */
public class Survey extends Content {

    private List<SurveyQuestions> questions = new ArrayList<>();
    private long date_start;
    private long date_end;

    protected Survey(Parcel in) {
        super(in);
        // Each question is rebuilt by SurveyQuestions.CREATOR; a null list reads back as null.
        questions = in.createTypedArrayList(SurveyQuestions.CREATOR);
        // date_start must be read before date_end, matching the write order below.
        date_start = in.readLong();
        date_end = in.readLong();
    }

    public static final Creator<Survey> CREATOR = new Creator<Survey>() {
        @Override
        public Survey createFromParcel(Parcel in) {
            return new Survey(in);
        }

        @Override
        public Survey[] newArray(int size) {
            return new Survey[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(questions);
        dest.writeLong(date_start);
        dest.writeLong(date_end);
    }

    public List<SurveyQuestions> getQuestions() {
        return questions;
    }

    public long getDateEnd() {
        return date_end;
    }
}
