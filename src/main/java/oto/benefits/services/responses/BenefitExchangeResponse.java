package oto.benefits.services.responses;

/**
 * error carries the server's reason when result is false.
 */
public class BenefitExchangeResponse {

    private boolean result;
    private String error;

    public boolean isResult() {
        return result;
    }

    public String getError() {
        return error;
    }
}
