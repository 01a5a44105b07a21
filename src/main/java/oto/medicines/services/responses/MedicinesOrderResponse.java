/*
 * Reply to a medicines order; result is a boxed Boolean and may be null.
 */
package oto.medicines.services.responses;

public class MedicinesOrderResponse {

    private Boolean result;

    public Boolean getResult() {
        return result;
    }
}
