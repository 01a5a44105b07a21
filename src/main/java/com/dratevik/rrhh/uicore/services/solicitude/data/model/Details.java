/*
 * Parcelable like DetailLicense but with fewer fields and text dates; the parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.dratevik.rrhh.uicore.services.solicitude.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Details of a leave request as sent back: year, dates (Unix seconds as text), days and comment.
 */
public class Details implements Parcelable {

    private int year;
    /**
     * Kept as strings, unlike the long dates in DetailLicense.
     */
    private String dateFrom;
    private String dateTo;
    private int days;
    private String comment;

    /**
     * Order read: year, dateFrom, dateTo, days, comment; it matches writeToParcel field for field.
     */
    protected Details(Parcel in) {
        year = in.readInt();
        dateFrom = in.readString();
        dateTo = in.readString();
        days = in.readInt();
        comment = in.readString();
    }

    public static final Creator<Details> CREATOR = new Creator<Details>() {
        @Override
        public Details createFromParcel(Parcel in) {
            return new Details(in);
        }

        @Override
        public Details[] newArray(int size) {
            return new Details[size];
        }
    };

    /**
     * No field has a setter, so a Details keeps the values it was parsed or unparcelled with.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(year);
        dest.writeString(dateFrom);
        dest.writeString(dateTo);
        dest.writeInt(days);
        dest.writeString(comment);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getYear() {
        return year;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public int getDays() {
        return days;
    }

    public String getComment() {
        return comment;
    }
}
