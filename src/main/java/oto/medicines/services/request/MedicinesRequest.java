package oto.medicines.services.request;

import java.util.List;

import oto.medicines.data.models.Item;

/**
 * Body of a medicines order: every chosen item with its quantity and comment.
 */
public class MedicinesRequest {

    private List<Item> items;

    public MedicinesRequest(List<Item> items) {
        this.items = items;
    }
}
