// Stand-in for QuickBlox's QBRestChatService: dialogs and their stored messages on the stand-in chat server.
// GET /chat/dialogs (list, newest first by the builder), GET|PUT|DELETE /chat/dialogs/<id>, POST /chat/dialogs,
// GET /chat/dialogs/<id>/messages, PUT /chat/dialogs/<id>/read (body: the message ids, or none for all) and
// GET /chat/unread ({"total": 4}); lists are plain JSON arrays.
package com.quickblox.chat;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.core.request.QBRequestUpdateBuilder;
import com.quickblox.core.server.Performer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

public class QBRestChatService {

    public static Performer<ArrayList<QBChatDialog>> getChatDialogs(QBDialogType type, QBRequestGetBuilder builder) {
        String query = builder.query();
        if (type != null) {
            query += (query.isEmpty() ? "?" : "&") + "type=" + type.getCode();
        }
        return new Performer<>("GET", "/chat/dialogs" + query, null,
                new TypeToken<ArrayList<QBChatDialog>>() {}.getType());
    }

    public static Performer<QBChatDialog> getChatDialogById(String dialogId) {
        return new Performer<>("GET", "/chat/dialogs/" + dialogId, null, QBChatDialog.class);
    }

    public static Performer<QBChatDialog> createChatDialog(QBChatDialog dialog) {
        return new Performer<>("POST", "/chat/dialogs", dialog, QBChatDialog.class);
    }

    public static Performer<QBChatDialog> updateGroupChatDialog(QBChatDialog dialog, QBRequestUpdateBuilder builder) {
        return new Performer<>("PUT", "/chat/dialogs/" + dialog.getDialogId(), dialog, QBChatDialog.class);
    }

    public static Performer<Void> deleteDialog(String dialogId, boolean forceDelete) {
        return new Performer<>("DELETE", "/chat/dialogs/" + dialogId + "?force=" + forceDelete, null, Void.class);
    }

    public static Performer<ArrayList<QBChatMessage>> getDialogMessages(QBChatDialog dialog, QBRequestGetBuilder builder) {
        return new Performer<>("GET", "/chat/dialogs/" + dialog.getDialogId() + "/messages" + builder.query(), null,
                new TypeToken<ArrayList<QBChatMessage>>() {}.getType());
    }

    public static Performer<Void> markMessagesAsRead(String dialogId, Collection<String> messageIds) {
        return new Performer<>("PUT", "/chat/dialogs/" + dialogId + "/read", messageIds, Void.class);
    }

    /** Only the dialogs in dialogIds count, or all of the user's when it is empty. */
    public static Performer<Integer> getTotalUnreadMessagesCount(Set<String> dialogIds, Bundle returnBundle) {
        String query = dialogIds.isEmpty() ? "" : "?chat_dialog_ids=" + TextUtils.join(",", dialogIds);
        return new Performer<Integer>("GET", "/chat/unread" + query, null, JsonObject.class) {
            @Override
            protected Integer request() throws QBResponseException {
                Object total = super.request();
                return ((JsonObject) total).get("total").getAsInt();
            }
        };
    }
}
