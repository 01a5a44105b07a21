/*
 * Trivia content item that adds a list of questions to the inherited Content fields. It can be
 * passed between Android components as a Parcel and rebuilt through CREATOR.
 */
package oto.trivia.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratevik.rrhh.uicore.data.models.Media;

import java.util.ArrayList;
import java.util.List;

public class Trivia extends com.dratevik.rrhh.uicore.data.models.Content implements Parcelable {



    /**
     * Starts as an empty list, so getQuestions is non-null until setQuestions or parcel reading
     * replaces it. The getter returns this same list, so callers share and change it directly.
     */
    private List<TriviaQuestions> questions = new ArrayList<>();

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields are written first and the questions after them; the Parcel constructor
        // reads in that same order, so both must change together.
        super.writeToParcel(dest,flags);
        dest.writeTypedList(this.questions);
    }

    protected Trivia(Parcel in) {
        super(in);
        this.questions = in.createTypedArrayList(TriviaQuestions.CREATOR);
    }

    public static final Parcelable.Creator<Trivia> CREATOR = new Parcelable.Creator<Trivia>() {
        @Override
        public Trivia createFromParcel(Parcel source) {
            return new Trivia(source);
        }

        @Override
        public Trivia[] newArray(int size) {
            return new Trivia[size];
        }
    };

    public Trivia(String id, String title, String shortDescription, String description, String link, long dateTimeStamp, String image, ArrayList<Media> medias, int pinConfiguration) {
        super(id, title, shortDescription, description, link, dateTimeStamp, image, medias, pinConfiguration);
    }

    /**
     * Same as the previous constructor, but it also passes the answered flag to Content.
     */
    public Trivia(String id, String title, String shortDescription, String description, String link, long dateTimeStamp, String image, ArrayList<Media> medias, int pinConfiguration, boolean answered) {
        super(id, title, shortDescription, description, link, dateTimeStamp, image, medias, pinConfiguration, answered);
    }


    public List<TriviaQuestions> getQuestions() {
        return questions;
    }

    public void setQuestions(List<TriviaQuestions> questions) {
        this.questions = questions;
    }
}
