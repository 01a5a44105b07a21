/*
 * Holds a mood id and an answer value used when setting a mood, and can be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * the same order: idMood first, then idAnswer.
 */
package com.dratevik.rrhh.uicore.services.mood.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MoodSetRequest implements Parcelable {

    private int idMood;

    @SerializedName("idAnswer")
    @Expose
    private Object idAnswer;

    public static final boolean SET_FALSE = false;

    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Creator<MoodSetRequest> CREATOR = new Creator<MoodSetRequest>() {
        @Override
        public MoodSetRequest createFromParcel(Parcel in) {
            return new MoodSetRequest(in);
        }

        @Override
        public MoodSetRequest[] newArray(int size) {
            return new MoodSetRequest[size];
        }
    };

    public MoodSetRequest (int idMood, Object idAnswer){
        this.idMood = idMood;
        this.idAnswer = idAnswer;
    }

    protected MoodSetRequest(Parcel in) {
        idMood = in.readInt();
        // readValue is given a class loader to rebuild idAnswer, because the field's Object type
        // does not fix its runtime class.
        idAnswer = in.readValue(MoodSetRequest.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(idMood);
        dest.writeValue(idAnswer);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    public int getIdMood() {
        return idMood;
    }

    public void setIdMood(int idMood) {
        this.idMood = idMood;
    }

    public Object getIdAnswer() {
        return idAnswer;
    }

    public void setIdAnswer(Object idAnswer) {
        this.idAnswer = idAnswer;
    }
}
