/*
 * Holds a branding theme as eight strings: primary, secondary and accent colours, primary and
 * secondary text colours, and splash, main and header logos. It is Parcelable so it can pass
 * between Android components. writeToParcel and the Parcel constructor move the eight strings in
 * the same fixed order, which is the field declaration order.
 */
package com.dratevik.rrhh.uicore.data.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Palette implements Parcelable {
    private String primaryColor;
    private String secondaryColor;
    private String accentColor;
    /**
     * The two font colour fields are read and written through getTextPrimary/setTextPrimary and
     * getTextSecondary/setTextSecondary, not through accessors named after the fields.
     */
    private String primaryFontColor;
    private String secondaryFontColor;
    private String splashLogo;
    private String mainLogo;
    private String headerLogo;


    /**
     * Arguments are stored exactly as passed, with no parsing or checking of colour or logo
     * formats.
     */
    public Palette(String primaryColor, String secondaryColor, String accentColor, String primaryFontColor, String secondaryFontColor, String splashLogo, String mainLogo, String headerLogo) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.accentColor = accentColor;
        this.primaryFontColor = primaryFontColor;
        this.secondaryFontColor = secondaryFontColor;
        this.splashLogo = splashLogo;
        this.mainLogo = mainLogo;
        this.headerLogo = headerLogo;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public String getAccentColor() {
        return accentColor;
    }

    public void setAccentColor(String accentColor) {
        this.accentColor = accentColor;
    }

    public String getTextPrimary() {
        return primaryFontColor;
    }

    public void setTextPrimary(String primaryFontColor) {
        this.primaryFontColor = primaryFontColor;
    }

    public String getTextSecondary() {
        return secondaryFontColor;
    }

    public void setTextSecondary(String secondaryFontColor) {
        this.secondaryFontColor = secondaryFontColor;
    }

    public String getSplashLogo() {
        return splashLogo;
    }

    public void setSplashLogo(String splashLogo) {
        this.splashLogo = splashLogo;
    }

    public String getMainLogo() {
        return mainLogo;
    }

    public void setMainLogo(String mainLogo) {
        this.mainLogo = mainLogo;
    }

    public String getHeaderLogo() {
        return headerLogo;
    }

    public void setHeaderLogo(String headerLogo) {
        this.headerLogo = headerLogo;
    }

    /**
     * Reads the strings in declaration order. writeString accepts null and readString returns it,
     * so null fields survive a round trip.
     */
    protected Palette(Parcel in) {
        primaryColor = in.readString();
        secondaryColor = in.readString();
        accentColor = in.readString();
        primaryFontColor = in.readString();
        secondaryFontColor = in.readString();
        splashLogo = in.readString();
        mainLogo = in.readString();
        headerLogo = in.readString();
    }

    public static final Creator<Palette> CREATOR = new Creator<Palette>() {
        @Override
        public Palette createFromParcel(Parcel in) {
            return new Palette(in);
        }

        @Override
        public Palette[] newArray(int size) {
            return new Palette[size];
        }
    };

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * To add a field, append a write here and a read at the same position in the Parcel
     * constructor. A mismatch shifts every later string into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(primaryColor);
        parcel.writeString(secondaryColor);
        parcel.writeString(accentColor);
        parcel.writeString(primaryFontColor);
        parcel.writeString(secondaryFontColor);
        parcel.writeString(splashLogo);
        parcel.writeString(mainLogo);
        parcel.writeString(headerLogo);
    }
}
