package oto.benefits.data.models;

/**
 * One entry of the user's exchange history: the benefit and when it was exchanged.
 */
public class BenefitsExchangeHistory {

    private Benefits benefits;
    private long date_exchange;

    public Benefits getBenefits() {
        return benefits;
    }

    public long getDate_exchange() {
        return date_exchange;
    }
}
