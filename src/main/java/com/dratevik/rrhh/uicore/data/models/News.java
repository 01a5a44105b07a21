package com.dratevik.rrhh.uicore.data.models;

import android.os.Parcel;

/**
 * News item (content type 0); it adds nothing to the Content fields.
 */
public class News extends Content {

    protected News(Parcel in) {
        super(in);
    }

    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel in) {
            return new News(in);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };
}
