// Stand-in for QuickBlox's QBRequestGetBuilder: paging and sorting of a list call, sent as query parameters.
package com.quickblox.core.request;

import java.util.LinkedHashMap;
import java.util.Map;

public class QBRequestGetBuilder {
    private final Map<String, Object> params = new LinkedHashMap<>();

    public void sortDesc(String field) {
        params.put("sort_desc", field);
    }

    public void setLimit(int limit) {
        params.put("limit", limit);
    }

    public void setSkip(int skip) {
        params.put("skip", skip);
    }

    /** The parameters as "?sort_desc=date_sent&limit=50", or "" when none is set. */
    public String query() {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            query.append(query.length() == 0 ? "?" : "&").append(param.getKey()).append('=').append(param.getValue());
        }
        return query.toString();
    }
}
