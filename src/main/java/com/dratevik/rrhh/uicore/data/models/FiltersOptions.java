/*
 * Carries three lists of filter choices, for companies, areas and positions, and passes them
 * between Android components as a Parcelable. writeToParcel writes the lists in that order, and
 * the Parcel constructor reads them back in the same order.
 */
package com.dratevik.rrhh.uicore.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FiltersOptions implements Parcelable {
    /**
     * The empty lists are needed by the Parcel constructor. Field initializers run before its
     * body, and readTypedList adds into an existing list rather than creating one.
     */
    private ArrayList<FilterOption> companies = new ArrayList<>();
    private ArrayList<FilterOption>areas = new ArrayList<>();
    private  ArrayList<FilterOption>positions = new ArrayList<>();

    protected FiltersOptions(Parcel in) {
            in.readTypedList(companies,FilterOption.CREATOR);
        in.readTypedList(areas,FilterOption.CREATOR);
        in.readTypedList(positions,FilterOption.CREATOR);
    }

    public static final Creator<FiltersOptions> CREATOR = new Creator<FiltersOptions>() {
        @Override
        public FiltersOptions createFromParcel(Parcel in) {
            return new FiltersOptions(in);
        }

        @Override
        public FiltersOptions[] newArray(int size) {
            return new FiltersOptions[size];
        }
    };

    /**
     * Replaces the initial empty lists with the caller's lists as given, so later changes to those
     * lists show up here.
     */
    public FiltersOptions(ArrayList<FilterOption> companies, ArrayList<FilterOption>  areas, ArrayList<FilterOption>  positions)
    {
        this.companies = companies;
        this.areas = areas;
        this.positions = positions;
    }

    public ArrayList<FilterOption>  getCompanies() {
        return companies;
    }

    public void setCompanies(ArrayList<FilterOption>  companies) {
        this.companies = companies;
    }

    public ArrayList<FilterOption>  getAreas() {
        return areas;
    }

    public void setAreas(ArrayList<FilterOption>  areas) {
        this.areas = areas;
    }

    public ArrayList<FilterOption>  getPositions() {
        return positions;
    }

    public void setPositions(ArrayList<FilterOption>  positions) {
        this.positions = positions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must stay companies, areas, positions to match the reads in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(companies);
        parcel.writeTypedList(areas);
       parcel.writeTypedList(positions);
    }
}
