/*
 * Extends a content item with a list of trivia questions and start and end timestamps. Its Parcel
 * form is the Content block, then the question list, then the two timestamps. writeToParcel and
 * the Parcel constructor must keep that order.
 */
package com.dratevik.rrhh.uicore.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Trivia extends Content implements Parcelable {

    private List<TriviaQuestions> questions = new ArrayList<>();

    public Trivia(String id, String title, String shortDescription, String description, String thelink, long datepublish, String image, ArrayList<Media> media, int type) {
        super(id, title, shortDescription, description, thelink, datepublish, image, media, type);
    }

    /**
     * Forwards every argument, including answered, to the ten-argument Content constructor.
     * questions starts as an empty list.
     */
    public Trivia(String id, String title, String shortDescription, String description, String thelink, long datepublish, String image, ArrayList<Media> media, int type, boolean answered) {
        super(id, title, shortDescription, description, thelink, datepublish, image, media, type, answered);
    }
    private long date_start;
    private long date_end;


    /**
     * Each question is rebuilt through TriviaQuestions.CREATOR, so the question's own read order
     * must stay in step with its writeToParcel.
     */
    protected Trivia(Parcel in) {
        super(in);
        questions = in.createTypedArrayList(TriviaQuestions.CREATOR);
        date_start = in.readLong();
        date_end = in.readLong();
    }

    /**
     * Shadows Content.CREATOR, so unparcelling through Trivia.CREATOR keeps the questions and the
     * dates.
     */
    public static final Creator<Trivia> CREATOR = new Creator<Trivia>() {
        @Override
        public Trivia createFromParcel(Parcel in) {
            return new Trivia(in);
        }

        @Override
        public Trivia[] newArray(int size) {
            return new Trivia[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
        dest.writeTypedList(questions);
        dest.writeLong(date_start);
        dest.writeLong(date_end);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Returns the live list, so edits by callers change this trivia's questions.
     */
    public List<TriviaQuestions> getQuestions() {
        return questions;
    }

    public void setQuestions(List<TriviaQuestions> questions) {
        this.questions = questions;
    }
    public long getDateStart() {
        return date_start;
    }

    public void setDateStart(long date_start) {
        this.date_start = date_start;
    }



    public long getDateEnd() {
        return date_end;
    }

    public void setDateEnd(long date_end) {
        this.date_end = date_end;
    }
}
