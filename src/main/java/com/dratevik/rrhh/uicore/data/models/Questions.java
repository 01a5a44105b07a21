package com.dratevik.rrhh.uicore.data.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A question (content type 5) with its options; multiple tells whether several may be checked.
 */
public class Questions {

    private boolean multiple;
    private List<Options> options = new ArrayList<>();

    public boolean getMultiple() {
        return multiple;
    }

    public List<Options> getOptions() {
        return options;
    }
}
