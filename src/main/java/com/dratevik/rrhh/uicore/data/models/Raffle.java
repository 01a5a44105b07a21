/*
 * Extends a content item with a raffle's start and end timestamps, a finished flag, two lists of
 * winning users, a raffle type code and a subscription flag. Its Parcel form is the Content block
 * followed by these seven values in field order. The Parcel constructor reads them back in that
 * same order after super(in).
 */
package com.dratevik.rrhh.uicore.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Raffle extends Content implements Parcelable{

    private long date_start;
    private long date_end;
    private boolean finished;
    /**
     * Two winner lists are kept. Gson matches this one by its own name and winnerListUsers by the
     * key winners_list_users. Both start empty and are parcelled separately.
     */
    private List<User>winners_list = new ArrayList<>();

    @Expose
    @SerializedName("winners_list_users")
    private List<User> winnerListUsers = new ArrayList<>();

    private int raffle_type;
    private Boolean subscribed;



    /**
     * createTypedArrayList builds new lists that replace the initial empty ones. Booleans come
     * back as true for any nonzero byte.
     */
    protected Raffle(Parcel in) {
        super(in);
        date_start = in.readLong();
        date_end = in.readLong();
        finished = in.readByte() != 0;
        winners_list = in.createTypedArrayList(User.CREATOR);
        winnerListUsers = in.createTypedArrayList(User.CREATOR);
        raffle_type = in.readInt();
        subscribed = in.readByte() != 0;
    }

    public static final Creator<Raffle> CREATOR = new Creator<Raffle>() {
        @Override
        public Raffle createFromParcel(Parcel in) {
            return new Raffle(in);
        }

        @Override
        public Raffle[] newArray(int size) {
            return new Raffle[size];
        }
    };

    /**
     * Writes after the Content block. writeTypedList puts each list's size before its items, so
     * lists of different lengths still read back correctly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(date_start);
        dest.writeLong(date_end);
        dest.writeByte((byte) (finished ? 1 : 0));
        dest.writeTypedList(winners_list);
        dest.writeTypedList(winnerListUsers);
        dest.writeInt(raffle_type);
        dest.writeByte((byte) (subscribed ? 1:0));
    }

    @Override
    public int describeContents() {
        return 0;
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


    /**
     * Boxes the primitive finished flag into a Boolean.
     */
    public Boolean getFinished() {

        return finished;
    }

    public void setFinished(Boolean finished) {
        this.finished = finished;
    }


    public int getRaffle_type() {
        return raffle_type;
    }

    public void setRaffle_type(int raffle_type) {
        this.raffle_type = raffle_type;
    }

    public List<User> getWinners() {
        return winners_list;
    }

    public void setWinners(List<User> winners) {
        this.winners_list = winners;
    }

    public List<User> getWinnerListUsers() {
        return winnerListUsers;
    }

    public void setWinnerListUsers(List<User> winnerListUsers) {
        this.winnerListUsers = winnerListUsers;
    }



    public Boolean getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(Boolean subscribed) {
        this.subscribed = subscribed;
    }
}
