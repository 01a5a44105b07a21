// Stand-in for QuickBlox's QBDialogType: the kind of a dialog, sent as its code (2 group, 3 private).
package com.quickblox.chat.model;

public enum QBDialogType {
    GROUP(2), PRIVATE(3);

    private final int code;

    QBDialogType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** null for an unknown code. */
    public static QBDialogType parseByCode(int code) {
        for (QBDialogType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
