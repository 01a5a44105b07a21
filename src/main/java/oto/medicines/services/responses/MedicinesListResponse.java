package oto.medicines.services.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import oto.medicines.data.models.Item;

/**
 * Medicines feed: the main medicines, the optional ones offered with a free medicine, and the most
 * free units a user may take.
 */
public class MedicinesListResponse {

    private int maxItems;
    private Content items;

    public int getMaxItems() {
        return maxItems;
    }

    public Content getItems() {
        return items;
    }

    public static class Content {
        private Group medicines = new Group();
        @SerializedName("medicines_optionals")
        private Group medicinesOptionals = new Group();

        public Group getMedicines() {
            return medicines;
        }

        public Group getMedicinesOptionals() {
            return medicinesOptionals;
        }
    }

    public static class Group {
        private List<Item> items = new ArrayList<>();

        public List<Item> getItems() {
            return items;
        }
    }
}
