/*
 * One page of exchange history; morePages says whether another page can be requested, and content
 * starts as an empty list.
 */
package oto.benefits.services.responses;

import java.util.ArrayList;
import java.util.List;

import oto.benefits.data.models.BenefitsExchangeHistory;

public class BenefitsExchangeHistoryListResponse {

    private List<BenefitsExchangeHistory> content = new ArrayList<>();
    private boolean morePages;

    public List<BenefitsExchangeHistory> getContent() {
        return content;
    }

    public boolean isMorePages() {
        return morePages;
    }
}
