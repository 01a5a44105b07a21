/*
 * Pairs a user with a ranking year and lets the pair travel through Android Parcels, for example
 * in an Intent extra. writeToParcel writes the user first and the year second, and the Parcel
 * constructor reads them back in that same order, so the two methods must always change together.
 */
package oto.stars.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratevik.rrhh.uicore.data.models.User;

public class UserRankingYear implements Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Swapping the two lines would
     * hand each field the other's bytes.
     */
    protected UserRankingYear(Parcel in) {
        this.user = in.readParcelable(UserStars.class.getClassLoader());
        this.year = in.readParcelable(RankingYear.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.year, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up CREATOR by name to rebuild instances from a Parcel. newArray only allocates
     * an empty array of the requested size.
     */
    public static final Creator<UserRankingYear> CREATOR = new Creator<UserRankingYear>() {
        @Override
        public UserRankingYear createFromParcel(Parcel in) {
            return new UserRankingYear(in);
        }

        @Override
        public UserRankingYear[] newArray(int size) {
            return new UserRankingYear[size];
        }
    };

    /**
     * Constructor
     * @param user
     * @param year
     */
    public UserRankingYear(User user, RankingYear year) {
        this.user = user;
        this.year = year;
    }

    /**
     * Return ranking year.
     * @return
     */
    public RankingYear getYear() {
        return year;
    }
    public void setYear(RankingYear year) {
        this.year = year;
    }

    /**
     * Return user
     * @return
     */
    public User getUser() {
        return user;
    }
    public void setUser(User user) {
        this.user = user;
    }

    private User user;
    private RankingYear year;
}
