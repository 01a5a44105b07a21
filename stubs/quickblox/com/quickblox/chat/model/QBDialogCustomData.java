// Stand-in for QuickBlox's QBDialogCustomData: extra fields of a dialog, sent as {"fields": {...}}.
package com.quickblox.chat.model;

import java.util.Map;

public class QBDialogCustomData {
    private Map<String, Object> fields;

    public QBDialogCustomData(Map<String, Object> fields) {
        this.fields = fields;
    }
}
