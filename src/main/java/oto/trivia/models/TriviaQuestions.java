/*
 * Holds one trivia question: its id, title and options, whether several options may be chosen, a
 * time value, two progress flags and a response time string, all changeable through setters. Each
 * field is written to a Parcel one by one, so lists of questions can travel inside a Trivia parcel
 * and be rebuilt through CREATOR.
 */
package oto.trivia.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratevik.rrhh.uicore.data.models.TriviaOptions;

import java.util.ArrayList;
import java.util.List;

public class TriviaQuestions implements Parcelable {
    private int id;
    private boolean multiple;
    private String title;
    private List<TriviaOptions> options = new ArrayList<>();
    private int time_to_answer;
    //this question is already checked
    private boolean respond;
    //we finish the answer
    private boolean finish;
    private String responseTime;

    /**
     * Fields are read in exactly the order writeToParcel writes them: id, multiple, title,
     * options, time, respond, finish, responseTime. A mismatch would shift every later value.
     */
    protected TriviaQuestions(Parcel in) {
        id = in.readInt();
        // Booleans travel as one byte, 1 for true and 0 for false; any non-zero byte reads back as
        // true.
        multiple = in.readByte() != 0;
        title = in.readString();
        // Options are rebuilt through TriviaOptions.CREATOR, matching writeTypedList on the
        // writing side.
        options = in.createTypedArrayList(TriviaOptions.CREATOR);
        time_to_answer = in.readInt();
        respond = in.readByte() != 0;
        finish = in.readByte() != 0;
        responseTime = in.readString();
    }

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
        // 0 because no file descriptors are written.
        return 0;
    }

    public static final Parcelable.Creator<TriviaQuestions> CREATOR = new Parcelable.Creator<TriviaQuestions>() {
        @Override
        public TriviaQuestions createFromParcel(Parcel source) {
            return new TriviaQuestions(source);
        }

        @Override
        public TriviaQuestions[] newArray(int size) {
            return new TriviaQuestions[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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
        // Returns the stored list itself, so changes to option flags made through it are seen by
        // everyone holding this question.
        return options;
    }

    public void setOptions(List<TriviaOptions> options) {
        this.options = options;
    }

    public int getTimeToAnswer() {
        return time_to_answer;
    }

    public void setTimeToAnswer(int timeToAnswer) {
        this.time_to_answer = timeToAnswer;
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

    public void setResponseTime(String responseTime){
        this.responseTime = responseTime;
    }
}
