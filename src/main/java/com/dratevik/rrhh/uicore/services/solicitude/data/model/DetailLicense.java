/*
 * Parcelable lets a row be passed in a Bundle or Intent; the parcel constructor and writeToParcel
 * move the nine fields in one fixed order.
 */
package com.dratevik.rrhh.uicore.services.solicitude.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One leave request in a list: who asked, for which type, year, days and dates (Unix seconds),
 * and its comment.
 */
public class DetailLicense implements Parcelable {

    private int idRequest;
    private String fullName;
    private String userJobRole;
    private String licenseType;
    private int year;
    private int days;
    private long dateFrom;
    private long dateTo;
    private String comment;

    /**
     * Reads fields in exactly the order writeToParcel writes them: int, three strings, two ints,
     * two longs, string. Reordering either side without the other shifts every later value.
     */
    protected DetailLicense(Parcel in) {
        idRequest = in.readInt();
        fullName = in.readString();
        userJobRole = in.readString();
        licenseType = in.readString();
        year = in.readInt();
        days = in.readInt();
        dateFrom = in.readLong();
        dateTo = in.readLong();
        comment = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a parcel;
     * newArray only sizes an empty array.
     */
    public static final Creator<DetailLicense> CREATOR = new Creator<DetailLicense>() {
        @Override
        public DetailLicense createFromParcel(Parcel in) {
            return new DetailLicense(in);
        }

        @Override
        public DetailLicense[] newArray(int size) {
            return new DetailLicense[size];
        }
    };

    /**
     * flags is not used; the write order here is the contract the parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(idRequest);
        dest.writeString(fullName);
        dest.writeString(userJobRole);
        dest.writeString(licenseType);
        dest.writeInt(year);
        dest.writeInt(days);
        dest.writeLong(dateFrom);
        dest.writeLong(dateTo);
        dest.writeString(comment);
    }

    /**
     * 0 means no special objects such as file descriptors are in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getIdRequest() {
        return idRequest;
    }

    public String getFullName() {
        return fullName;
    }

    public String getUserJobRole() {
        return userJobRole;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public int getYear() {
        return year;
    }

    public int getDays() {
        return days;
    }

    public long getDateFrom() {
        return dateFrom;
    }

    public long getDateTo() {
        return dateTo;
    }

    public String getComment() {
        return comment;
    }

    /**
     * comment is the only field with a setter; the others keep the values they were parsed or
     * unparcelled with.
     */
    public void setComment(String comment) {
        this.comment = comment;
    }
}
