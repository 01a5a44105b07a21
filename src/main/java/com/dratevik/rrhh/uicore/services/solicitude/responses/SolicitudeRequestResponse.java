/*
 * Models the server reply to a submitted request: a success flag, the request id, a nested Details
 * object and a message. Gson fills it through the serialized names. It round-trips through a
 * Parcel, with the Parcel constructor reading fields in the same order writeToParcel writes them.
 */
package com.dratevik.rrhh.uicore.services.solicitude.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratevik.rrhh.uicore.services.solicitude.data.model.Details;

public class SolicitudeRequestResponse implements Parcelable {

    /**
     * A primitive, so a reply without this key leaves it false rather than null.
     */
    @SerializedName("result")
    @Expose
    private boolean result;

    @SerializedName("idRequest")
    @Expose
    private String idRequest;

    @SerializedName("details")
    @Expose
    private Details details;

    @SerializedName("message")
    @Expose
    private String message;

    protected SolicitudeRequestResponse(Parcel in) {
        // Parcel has no plain boolean read here, so the flag is carried as a byte: 1 for true and
        // 0 for false, and any nonzero byte reads back as true.
        result = in.readByte() != 0;
        idRequest = in.readString();
        // Details must itself be Parcelable; its class loader lets readParcelable find the right
        // CREATOR, and a null written by writeParcelable reads back as null.
        details = in.readParcelable(Details.class.getClassLoader());
        message = in.readString();
    }

    public static final Creator<SolicitudeRequestResponse> CREATOR = new Creator<SolicitudeRequestResponse>() {
        @Override
        public SolicitudeRequestResponse createFromParcel(Parcel in) {
            return new SolicitudeRequestResponse(in);
        }

        @Override
        public SolicitudeRequestResponse[] newArray(int size) {
            return new SolicitudeRequestResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getIdRequest() {
        return idRequest;
    }

    public void setIdRequest(String idRequest) {
        this.idRequest = idRequest;
    }

    public Details getDetails() {
        return details;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes true as 1 and false as 0, matching the byte check in the Parcel constructor.
        dest.writeByte((byte) (result ? 1 : 0));
        dest.writeString(idRequest);
        dest.writeParcelable(details, flags);
        dest.writeString(message);
    }
}
