/*
 * Describes one trivia question: an int id, a multiple flag, a title, a list of options, a
 * time_to_answer count, respond and finish flags, and a recorded response time. It is Parcelable.
 * writeToParcel and the Parcel constructor move these eight values in declaration order, with
 * booleans as single bytes. The options are written as a typed list and rebuilt through
 * TriviaOptions.CREATOR.
 */
package com.dratevik.rrhh.uicore.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TriviaQuestions implements Parcelable {

    private int id;
    private boolean multiple;
    private String title;
    /**
     * Starts empty. The Parcel constructor replaces it with a new list from createTypedArrayList.
     */
    private List<TriviaOptions>options = new ArrayList<>();
    private int time_to_answer;
    private boolean respond;
    private boolean finish;
    private String responseTime; // the time that took to respond the question


    /**
     * The order must match writeToParcel exactly: int, byte, string, list, int, byte, byte,
     * string. Any mismatch misreads every later value.
     */
    protected TriviaQuestions(Parcel in) {
        id = in.readInt();
        multiple = in.readByte() != 0;
        title = in.readString();
        options = in.createTypedArrayList(TriviaOptions.CREATOR);
        time_to_answer = in.readInt();
        respond = in.readByte() != 0;
        finish = in.readByte() != 0;
        responseTime = in.readString();
    }

    public static final Creator<TriviaQuestions> CREATOR = new Creator<TriviaQuestions>() {
        @Override
        public TriviaQuestions createFromParcel(Parcel in) {
            return new TriviaQuestions(in);
        }

        @Override
        public TriviaQuestions[] newArray(int size) {
            return new TriviaQuestions[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeByte((byte) (multiple ? 1 : 0));
        dest.writeString(title);
        dest.writeTypedList(options);
        dest.writeInt(time_to_answer);
        dest.writeByte((byte) (respond ? 1 : 0));
        dest.writeByte((byte) (finish ? 1 : 0));
        dest.writeString(responseTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    /**
     * Named getMultiple rather than isMultiple, unlike isRespond and isFinish for the other two
     * booleans.
     */
    public boolean getMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<TriviaOptions> getOptions() {
        return options;
    }

    public void setOptions(List<TriviaOptions> options) {
        this.options = options;
    }

    public int getTimeToAnswer() {
        return time_to_answer;
    }

    public void setTimeToAnswer(int timeToAnswer) {
        time_to_answer = timeToAnswer;
    }

    public boolean isRespond() {
        return respond;
    }

    public void setRespond(boolean respond) {
        this.respond = respond;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public String getResponseTime() {
        return responseTime;
    }

    /**
     * Stored as a String, so whoever calls this setter decides how the measured time is formatted.
     */
    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }
}
