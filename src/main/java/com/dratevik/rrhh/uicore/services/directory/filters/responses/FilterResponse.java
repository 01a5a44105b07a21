package com.dratevik.rrhh.uicore.services.directory.filters.responses;

import com.dratevik.rrhh.uicore.data.models.FiltersOptions;

import java.util.ArrayList;

/**
 * Directory filter values (companies, areas, positions) and the fields the list can be sorted by.
 */
public class FilterResponse {

    private FiltersOptions filters;
    private ArrayList<String> sort;

    public FiltersOptions getFilters() {
        return filters;
    }

    public ArrayList<String> getSort() {
        return sort;
    }
}
