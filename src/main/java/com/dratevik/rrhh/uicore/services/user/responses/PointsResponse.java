/*
 * Holds a points reply. Gson fills content_points from the JSON key user_points, while result and
 * code are set through the constructor or the setters. toString joins all three into one text
 * line.
 */
package com.dratevik.rrhh.uicore.services.user.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PointsResponse {

    @Expose
    @SerializedName("user_points")
    private double content_points;
    private boolean result;
    private int code;

    public PointsResponse(boolean result, int code, int content_points) {
        this.result = result;
        this.code = code;
        this.content_points = content_points;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * The stored double is cast to int, which drops the fraction toward zero, so 12.7 points read
     * as 12 and -3.9 as -3.
     */
    public int getContentPoints() {
        return (int) content_points;
    }

    public void setContentPoints(double content_points) {
        this.content_points = content_points;
    }


    @Override
    public String toString() {
        String response = "" ;
        response += "Result: " + result;
        response += " Code: " + code;
        response += " Points: " + content_points;
        return response;
    }
}
