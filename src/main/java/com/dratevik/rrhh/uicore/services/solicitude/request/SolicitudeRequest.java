/*
 * Holds the fields of a request (type id, year, date range and comment) in two forms. Gson
 * serializes it as a body, using the serialized name on each exposed field. It is also a
 * Parcelable, so it can be passed between Android components. The Parcel constructor and
 * writeToParcel must keep the same field order: two ints, then three strings. CREATOR rebuilds
 * instances through that constructor.
 */
package com.dratevik.rrhh.uicore.services.solicitude.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SolicitudeRequest implements Parcelable {

    @Expose
    @SerializedName("idTypeLicense")
    private int idTypeLicense;

    @Expose
    @SerializedName("year")
    private int year;

    @Expose
    @SerializedName("dateFrom")
    private String dateFrom;

    @Expose
    @SerializedName("dateTo")
    private String dateTo;

    /**
     * The JSON key is "comment" while the Java field is comments, so renaming the field leaves the
     * wire format unchanged.
     */
    @Expose
    @SerializedName("comment")
    private String comments;

    /**
     * Leaves both ints at 0 and all strings null until the setters fill them.
     */
    public SolicitudeRequest(){

    }

    /**
     * Reads in exactly the order writeToParcel writes; swapping two reads of the same type would
     * silently put values in the wrong fields, e.g. dateFrom and dateTo.
     */
    protected SolicitudeRequest(Parcel in) {
        idTypeLicense = in.readInt();
        year = in.readInt();
        dateFrom = in.readString();
        dateTo = in.readString();
        comments = in.readString();
    }

    public static final Creator<SolicitudeRequest> CREATOR = new Creator<SolicitudeRequest>() {
        @Override
        public SolicitudeRequest createFromParcel(Parcel in) {
            return new SolicitudeRequest(in);
        }

        @Override
        public SolicitudeRequest[] newArray(int size) {
            return new SolicitudeRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(idTypeLicense);
        dest.writeInt(year);
        dest.writeString(dateFrom);
        dest.writeString(dateTo);
        dest.writeString(comments);
    }

    public int getIdTypeLicense() {
        return idTypeLicense;
    }

    public void setIdTypeLicense(int idTypeLicense) {
        this.idTypeLicense = idTypeLicense;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
