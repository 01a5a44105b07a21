/*
 * Holds one benefit as received from the benefits endpoints and passes it between screens as a
 * Parcelable, for example as the "benefits" extra the detail activity reads. The parcel
 * constructor and writeToParcel are a pair that must read and write the same fields in the same
 * order. CREATOR is the entry point Android uses to rebuild an instance from a parcel. The rest is
 * plain accessors over mutable fields.
 */
package oto.benefits.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.dratevik.rrhh.uicore.data.models.Media;

import java.util.ArrayList;

public class Benefits implements Parcelable {

    private int id;
    private String title;
    private String description;
    private String image_url;
    /**
     * The detail screen treats the value 2 as a points benefit and only then shows the cost badge,
     * the exchange button and the user's balance.
     */
    private int benefit_type;
    private ArrayList<Media> multimedia;
    private int max_per_user;
    private int user_exchanged;
    /**
     * Cost of the benefit in points; the detail screen compares it with the user's balance before
     * allowing an exchange and subtracts it after one succeeds.
     */
    private int points;
    @Expose
    private long date_exchange;

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them; a
     * parcel carries no field names, so one mismatch shifts every later read.
     */
    protected Benefits(Parcel in) {
        id = in.readInt();
        title = in.readString();
        description = in.readString();
        image_url = in.readString();
        benefit_type = in.readInt();
        multimedia = new ArrayList<>();
        // Must mirror writeTypedList in writeToParcel so the following fields stay aligned
        in.readTypedList(multimedia, Media.CREATOR);
        max_per_user = in.readInt();
        user_exchanged = in.readInt();
        points = in.readInt();
        date_exchange = in.readLong();
    }

    /**
     * Writes the fields in the order the parcel constructor reads them; a new field must be added
     * at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(image_url);
        dest.writeInt(benefit_type);

        dest.writeTypedList(multimedia);

        dest.writeInt(max_per_user);
        dest.writeInt(user_exchanged);
        dest.writeInt(points);
        dest.writeLong(date_exchange);

    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<Benefits> CREATOR = new Creator<Benefits>() {
        @Override
        public Benefits createFromParcel(Parcel in) {
            return new Benefits(in);
        }

        @Override
        public Benefits[] newArray(int size) {
            return new Benefits[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Exposes image_url; the detail gallery inserts it as the first image page.
     */
    public String getImage() {
        return image_url;
    }

    public void setImage(String image) {
        this.image_url = image;
    }

    public int getBenefitType() {
        return benefit_type;
    }

    public void setBenefitType(int benefit_type) {
        this.benefit_type = benefit_type;
    }

    /**
     * Returns the stored list itself, so callers that add to it, as the detail gallery does,
     * change this object.
     */
    public ArrayList<Media> getMultimedia() {
        return multimedia;
    }

    public void setMultimedia(ArrayList<Media> multimedia) {
        this.multimedia = multimedia;
    }

    public int getMaxPerUser() {
        return max_per_user;
    }

    public void setMaxPerUser(int max_per_user) {
        this.max_per_user = max_per_user;
    }

    public int getUserExchanged() {
        return user_exchanged;
    }

    public void setUserExchanged(int user_exchanged) {
        this.user_exchanged = user_exchanged;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public long getDate_exchange() {
        return date_exchange;
    }

    public void setDate_exchange(long date_exchange) {
        this.date_exchange = date_exchange;
    }

    @Override
    public String toString() {
        return "Benefits{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", image_url='" + image_url + '\'' +
                ", benefit_type=" + benefit_type +
                ", multimedia=" + multimedia +
                ", max_per_user=" + max_per_user +
                ", user_exchanged=" + user_exchanged +
                ", points=" + points +
                ", date_exchange=" + date_exchange +
                '}';
    }
}
