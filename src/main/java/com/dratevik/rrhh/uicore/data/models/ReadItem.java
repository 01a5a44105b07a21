package com.dratevik.rrhh.uicore.data.models;

/**
 * Read mark stored locally for a content item; only its id is kept.
 */
public class ReadItem {

    private String id;

    public ReadItem(String id) {
        this.id = id;
    }
}
