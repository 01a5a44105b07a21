/*
 * Parcelable set of four int counters. stars is read-only, while comments, likes and wall posts
 * can be updated locally through setters.
 */
package com.dratevik.rrhh.uicore.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's activity counters shown on the profile: stars, comments, likes and wall posts.
 */
public class CountData implements Parcelable {

    private int stars;
    private int comments;
    private int like;
    private int wall;

    /**
     * Reads the four ints in the order stars, comments, like, wall, matching writeToParcel. Ints
     * carry no names in a Parcel, so swapping two lines would silently swap the values.
     */
    protected CountData(Parcel in) {
        stars = in.readInt();
        comments = in.readInt();
        like = in.readInt();
        wall = in.readInt();
    }

    /**
     * Static CREATOR that Android uses to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<CountData> CREATOR = new Creator<CountData>() {
        @Override
        public CountData createFromParcel(Parcel in) {
            return new CountData(in);
        }

        @Override
        public CountData[] newArray(int size) {
            return new CountData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(stars);
        dest.writeInt(comments);
        dest.writeInt(like);
        dest.writeInt(wall);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getStars() {
        return stars;
    }

    public int getComments() {
        return comments;
    }

    /**
     * The setters change only this object; nothing in this class sends the new count anywhere.
     */
    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getWall() {
        return wall;
    }

    public void setWall(int wall) {
        this.wall = wall;
    }
}
