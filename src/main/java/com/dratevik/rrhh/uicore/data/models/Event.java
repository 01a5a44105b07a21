/*
 * Extends a content item with an event's start and end timestamps, two preformatted date strings
 * and a subscription flag. Its Parcel form is the full Content block followed by these five
 * values. writeToParcel and the Parcel constructor handle them in the same order, with the flag
 * stored as one byte.
 */
package com.dratevik.rrhh.uicore.data.models;

import android.os.Parcel;

import java.util.ArrayList;

public class Event extends Content {

    private long date_start;
    private long date_end;
    private String pretty_date;
    private String pretty_short_date;
    private Boolean subscribed;


    /**
     * Passes the shared fields up to the ten-argument Content constructor, so the like counts and
     * the liked and favourite flags start at their defaults.
     */
    public Event(String id, String title, String shortDescription, String description, String thelink, long datepublish, String image_url, ArrayList<Media>media, int type, boolean answered, long date_start, long date_end, String pretty_date, String pretty_short_date, Boolean subscribed)
    {
        super(id,title,shortDescription,description,thelink,datepublish,image_url,media,type,answered );
        this.date_start = date_start;
        this.date_end = date_end;
        this.pretty_date = pretty_date;
        this.pretty_short_date = pretty_short_date;
        this.subscribed = subscribed;

    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * super(in) must come first: it consumes the Content block and leaves the parcel positioned at
     * date_start.
     */
    protected Event(Parcel in) {
        super(in);
        date_start = in.readLong();
        date_end = in.readLong();
        pretty_date = in.readString();
        pretty_short_date = in.readString();
        // subscribed reads back as true for any nonzero byte, so after a round trip it is never
        // null.
        subscribed = in.readByte() != 0;
    }

    /**
     * Hides Content's CREATOR, so unparcelling through Event.CREATOR restores an Event with its
     * extra fields rather than a plain Content.
     */
    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(date_start);
        dest.writeLong(date_end);
        dest.writeString(pretty_date);
        dest.writeString(pretty_short_date);
        dest.writeByte((byte) (subscribed ? 1 : 0));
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


    public String getprettyDate() {
        return pretty_date;
    }

    public void setprettyDate(String pretty_date) {
        this.pretty_date = pretty_date;
    }

    public String getprettyShortDate() {
        return pretty_short_date;
    }

    public void setprettyShortDate(String pretty_short_date) {
        this.pretty_short_date = pretty_short_date;
    }

    public Boolean getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(Boolean subscribed) {
        this.subscribed = subscribed;
    }
}
