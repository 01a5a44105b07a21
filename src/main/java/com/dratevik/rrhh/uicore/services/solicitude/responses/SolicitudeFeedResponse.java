package com.dratevik.rrhh.uicore.services.solicitude.responses;

import com.dratevik.rrhh.uicore.services.solicitude.data.model.DetailLicense;

import java.util.ArrayList;
import java.util.List;

/**
 * The leave requests of one list (the user's own or those to approve).
 */
public class SolicitudeFeedResponse {

    private List<DetailLicense> items = new ArrayList<>();

    public List<DetailLicense> getItems() {
        return items;
    }
}
