/*
 * One page of benefits, with a flag for further pages; content starts as an empty list.
 */
package oto.benefits.services.responses;

import java.util.ArrayList;
import java.util.List;

import oto.benefits.data.models.Benefits;

public class BenefitsListResponse {

    private List<Benefits> content = new ArrayList<>();
    private boolean morePages;

    public List<Benefits> getContent() {
        return content;
    }

    public boolean isMorePages() {
        return morePages;
    }
}
