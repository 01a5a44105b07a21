package oto.benefits.services.request;

/**
 * Body of the exchange request: the id of the benefit to exchange for points.
 */
public class BenefitExchangeRequest {

    private int id_benefit;

    public BenefitExchangeRequest(int idBenefit) {
        this.id_benefit = idBenefit;
    }
}
