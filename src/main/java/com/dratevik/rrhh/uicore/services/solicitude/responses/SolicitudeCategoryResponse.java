/*
 * Wraps a list of Category items from a response, where the JSON key is "items", plus a nullable
 * Boolean result. It can be parcelled: the list is written first and the Boolean second, and the
 * Parcel constructor reads them back in that order.
 */
package com.dratevik.rrhh.uicore.services.solicitude.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratevik.rrhh.uicore.data.models.Category;

import java.util.ArrayList;
import java.util.List;

public class SolicitudeCategoryResponse implements Parcelable {

    private Boolean result;

    /**
     * Starts as an empty list, so a freshly built object returns an empty list, not null, from
     * getContent.
     */
    @SerializedName("items")
    @Expose
    private List<Category> content = new ArrayList<Category>();



    protected SolicitudeCategoryResponse(Parcel in) {
        content = in.createTypedArrayList(Category.CREATOR);
        // readValue pairs with writeValue, so a null result survives the round trip instead of
        // turning into false.
        result = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<SolicitudeCategoryResponse> CREATOR = new Creator<SolicitudeCategoryResponse>() {
        @Override
        public SolicitudeCategoryResponse createFromParcel(Parcel in) {
            return new SolicitudeCategoryResponse(in);
        }

        @Override
        public SolicitudeCategoryResponse[] newArray(int size) {
            return new SolicitudeCategoryResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public List<Category> getContent() {
        return content;
    }

    public void setContent(List<Category> content) {
        this.content = content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(content);
        dest.writeValue(result);
    }
}
