/*
 * Reply to a single benefit lookup: a result flag, with the benefit in content.
 */
package oto.benefits.services.responses;

import oto.benefits.data.models.Benefits;

public class BenefitResponse {

    private boolean result;
    private Benefits content;

    public boolean isResult() {
        return result;
    }

    public Benefits getContent() {
        return content;
    }
}
