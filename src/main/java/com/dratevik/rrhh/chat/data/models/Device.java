/*
 * Holds the two string identifiers of a device and lets the object travel in an Android Parcel.
 * The Parcel constructor reads the fields back in the same order that writeToParcel writes them,
 * and CREATOR is the factory Android uses to rebuild instances. The rest is plain getters, setters
 * and a readable toString.
 */
package com.dratevik.rrhh.chat.data.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Device implements Parcelable {
    public String udid;
    public String client_identification_sequence;

    /**
     * Reads udid first and client_identification_sequence second. This must stay in step with
     * writeToParcel, or the two values come back swapped or shifted.
     */
    protected Device(Parcel in) {
        udid = in.readString();
        client_identification_sequence = in.readString();
    }

    /**
     * Assigned in the static block below. Parcelable requires a public static CREATOR field to
     * rebuild Device objects and arrays from a Parcel.
     */
    public static final Creator<Device> CREATOR;

    static {
        CREATOR = new Creator<Device>() {
            @Override
            public Device createFromParcel(Parcel in) {
                return new Device(in);
            }

            @Override
            public Device[] newArray(int size) {
                return new Device[size];
            }
        };
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(udid);
        dest.writeString(client_identification_sequence);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors or other special objects, only the two
        // strings.
        return 0;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getClientIdentificationSequence() {
        return client_identification_sequence;
    }

    public void setClientIdentificationSequence(String clientIdentificationSequence) {
        this.client_identification_sequence = clientIdentificationSequence;
    }

    @Override
    public String toString() {
        return "Device{" +
                "udid='" + udid + '\'' +
                ", clientIdentificationSequence='" + client_identification_sequence + '\'' +
                '}';
    }
}
