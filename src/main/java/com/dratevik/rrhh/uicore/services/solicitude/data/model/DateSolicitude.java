package com.dratevik.rrhh.uicore.services.solicitude.data.model;

/**
 * A year the user can take leave from, with the days left in it (-1 when not counted).
 */
public class DateSolicitude {

    private int year;
    private int days;

    public int getYear() {
        return year;
    }

    public int getDays() {
        return days;
    }
}
