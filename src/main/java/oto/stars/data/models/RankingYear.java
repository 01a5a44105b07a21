/*
 * Parcelable holder of one year string, so it can be written to a Parcel and rebuilt from one.
 */
package oto.stars.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A ranking year; a null year stands for the current ranking.
 */
public class RankingYear implements Parcelable {

    private String year;

    public RankingYear(String year) {
        this.year = year;
    }

    /**
     * readString returns null where writeString wrote null, so a null year, the current ranking,
     * survives the round trip.
     */
    protected RankingYear(Parcel in) {
        year = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields must be written in the order the Parcel constructor reads them; here that is only
        // year.
        dest.writeString(year);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<RankingYear> CREATOR = new Creator<RankingYear>() {
        @Override
        public RankingYear createFromParcel(Parcel in) {
            return new RankingYear(in);
        }

        @Override
        public RankingYear[] newArray(int size) {
            return new RankingYear[size];
        }
    };

    public String getYear() {
        return year;
    }
}
