/*
 * Parcelable tab description: a title, the name of the fragment class it shows and a list of
 * parameter maps for that fragment. The list is parcelled with writeList and read back with
 * readArrayList, so every map value must be a type Parcel can write as a generic value.
 */
package com.dratevik.rrhh.uicore.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;

/**
 * One tab: its title, the fragment class name it shows and the params handed to that fragment.
 */
public class TabCustom implements Parcelable {

    private String title;
    private String fragment;
    private List<HashMap<String, Object>> params;

    public TabCustom(String title, String fragment, List<HashMap<String, Object>> params) {
        this.title = title;
        this.fragment = fragment;
        this.params = params;
    }

    /**
     * readArrayList returns a raw ArrayList, hence the unchecked assignment to the typed field.
     */
    @SuppressWarnings("unchecked")
    protected TabCustom(Parcel in) {
        title = in.readString();
        fragment = in.readString();
        // Maps written by writeList come back as HashMap instances; a null list reads back as
        // null.
        params = in.readArrayList(HashMap.class.getClassLoader());
    }

    public static final Creator<TabCustom> CREATOR = new Creator<TabCustom>() {
        @Override
        public TabCustom createFromParcel(Parcel in) {
            return new TabCustom(in);
        }

        @Override
        public TabCustom[] newArray(int size) {
            return new TabCustom[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(fragment);
        // A map value Parcel cannot marshal, such as an arbitrary object that is neither
        // Parcelable nor Serializable, makes this call throw at runtime.
        dest.writeList(params);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public String getFragment() {
        return fragment;
    }

    public List<HashMap<String, Object>> getParams() {
        return params;
    }
}
