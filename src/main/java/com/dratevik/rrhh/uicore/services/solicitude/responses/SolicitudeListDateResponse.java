package com.dratevik.rrhh.uicore.services.solicitude.responses;

import com.dratevik.rrhh.uicore.services.solicitude.data.model.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * Leave types with the years and days available for each.
 */
public class SolicitudeListDateResponse {

    private boolean result;
    private List<Item> items = new ArrayList<>();

    public boolean isResult() {
        return result;
    }

    public List<Item> getItems() {
        return items;
    }
}
