/*
 * Reply holding the category list; content starts as an empty list, so a reply that never sets it
 * yields an empty list rather than null.
 */
package oto.benefits.services.request;

import java.util.ArrayList;
import java.util.List;

import oto.benefits.data.models.Category;

public class BenefitCategoriesResponse {

    private Boolean result;
    private List<Category> content = new ArrayList<>();

    public Boolean getResult() {
        return result;
    }

    public List<Category> getContent() {
        return content;
    }
}
