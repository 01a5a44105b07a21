// Stand-in for QuickBlox's QBChatDialog: a dialog, {"id", "name", "type" (QBDialogType code), "occupants_ids",
// "user_id" (its creator), "last_message", "last_message_date_sent" (seconds), "last_message_user_id",
// "unread_messages_count", "data"}. Its listeners and messages go through QBChatService; joining a group room only
// marks the dialog as joined, since the stand-in server hands every message to all occupants.
package com.quickblox.chat.model;

import android.os.Bundle;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.listeners.QBChatDialogMessageSentListener;
import com.quickblox.chat.listeners.QBChatDialogTypingListener;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.ChatServer;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.DiscussionHistory;

import java.util.List;

public class QBChatDialog {
    private String id;
    private String name;
    private Integer type;
    private List<Integer> occupantsIds;
    private Integer userId;
    private String lastMessage;
    private long lastMessageDateSent;
    private Integer lastMessageUserId;
    private Integer unreadMessagesCount;
    private QBDialogCustomData data;
    private transient boolean joined;

    public QBChatDialog() {
    }

    public QBChatDialog(String dialogId) {
        this.id = dialogId;
    }

    public String getDialogId() {
        return id;
    }

    public void setDialogId(String dialogId) {
        this.id = dialogId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public QBDialogType getType() {
        return type == null ? null : QBDialogType.parseByCode(type);
    }

    public void setType(QBDialogType type) {
        this.type = type.getCode();
    }

    public boolean isPrivate() {
        return QBDialogType.PRIVATE.equals(getType());
    }

    public List<Integer> getOccupants() {
        return occupantsIds;
    }

    public void setOccupantsIds(List<Integer> occupantsIds) {
        this.occupantsIds = occupantsIds;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getLastMessageDateSent() {
        return lastMessageDateSent;
    }

    public void setLastMessageDateSent(long lastMessageDateSent) {
        this.lastMessageDateSent = lastMessageDateSent;
    }

    public Integer getLastMessageUserId() {
        return lastMessageUserId;
    }

    public void setLastMessageUserId(Integer lastMessageUserId) {
        this.lastMessageUserId = lastMessageUserId;
    }

    public Integer getUnreadMessageCount() {
        return unreadMessagesCount;
    }

    public void setUnreadMessageCount(Integer unreadMessageCount) {
        this.unreadMessagesCount = unreadMessageCount;
    }

    public void setCustomData(QBDialogCustomData data) {
        this.data = data;
    }

    /**
     * Empty in this stub, whereas the real SDK binds the dialog to the chat service here; in this
     * stub, listeners and sends always go through QBChatService.getInstance() anyway.
     */
    public void initForChat(QBChatService chatService) {
    }

    public boolean isJoined() {
        return joined;
    }

    public void join(DiscussionHistory history) throws XMPPException, SmackException {
        if (!QBChatService.getInstance().isLoggedIn()) {
            throw new SmackException.NotConnectedException();
        }
        joined = true;
    }

    public void join(DiscussionHistory history, final QBEntityCallback<Void> callback) {
        ChatServer.main(new Runnable() {
            @Override
            public void run() {
                if (QBChatService.getInstance().isLoggedIn()) {
                    joined = true;
                    callback.onSuccess(null, new Bundle());
                } else {
                    callback.onError(new QBResponseException("not logged in to the chat"));
                }
            }
        });
    }

    /**
     * Only clears the flag and sends nothing to the server, unlike the real SDK, which leaves the
     * group room.
     */
    public void leave() throws XMPPException, SmackException.NotConnectedException {
        joined = false;
    }

    public void addMessageListener(QBChatDialogMessageListener listener) {
        QBChatService.getInstance().addDialogListener(id, listener);
    }

    public void addMessageSentListener(QBChatDialogMessageSentListener listener) {
        QBChatService.getInstance().addDialogListener(id, listener);
    }

    /**
     * The listener is dropped here, so it never hears typing, unlike in the real SDK.
     */
    public void addIsTypingListener(QBChatDialogTypingListener listener) {
    }

    public void sendMessage(QBChatMessage message) throws SmackException.NotConnectedException {
        message.setDialogId(id);
        QBChatService.getInstance().send(this, message);
    }
}
