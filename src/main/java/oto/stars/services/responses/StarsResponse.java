/*
 * Outcome of sending a star: a success flag and an error text.
 */
package oto.stars.services.responses;

public class StarsResponse {

    private boolean result;
    private String error;

    public boolean getResult() {
        return result;
    }

    public String getError() {
        return error;
    }
}
