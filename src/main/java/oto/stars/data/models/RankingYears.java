/*
 * Parcelable wrapper of a list of year strings; the strings keep their order through a Parcel.
 */
package oto.stars.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The past ranking years handed to RankingYearsActivity.
 */
public class RankingYears implements Parcelable {

    private ArrayList<String> years;

    public RankingYears(ArrayList<String> years) {
        this.years = years;
    }

    protected RankingYears(Parcel in) {
        // createStringArrayList returns a new ArrayList in the order the strings were written, or
        // null when a null list was written.
        years = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(years);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RankingYears> CREATOR = new Creator<RankingYears>() {
        @Override
        public RankingYears createFromParcel(Parcel in) {
            return new RankingYears(in);
        }

        @Override
        public RankingYears[] newArray(int size) {
            return new RankingYears[size];
        }
    };

    /**
     * Returns the held list itself, so changes made through it show in this object.
     */
    public ArrayList<String> getYears() {
        return years;
    }
}
