package com.dratevik.rrhh.uicore.data.models;

/**
 * Error body of a 400 reply: a numeric code and the field it refers to (e.g. code 5, "token").
 */
public class ServerError {

    private int code;
    private String field;

    public int getCode() {
        return code;
    }

    public String getField() {
        return field;
    }
}
