package com.dratevik.rrhh.uicore.services.solicitude.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A leave type (key and label) with the years available for it.
 */
public class Item {

    private Integer key;
    private String label;
    private List<DateSolicitude> items = new ArrayList<>();

    public Integer getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public List<DateSolicitude> getItems() {
        return items;
    }
}
