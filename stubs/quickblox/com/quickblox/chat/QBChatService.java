// Stand-in for QuickBlox's QBChatService (its XMPP chat): login is POST /chat/connect with the chat user's id and
// password; while logged in it asks GET /chat/inbox every two seconds for the messages and system messages sent to the
// user since the last ask ({"messages": [...], "system": [...]}) and hands them to the listeners on the main thread.
// A message is sent with POST /chat/dialogs/<id>/messages, which answers it as stored; a group dialog then hands it
// back to its own listeners too, as a chat room does.
package com.quickblox.chat;

import android.os.Bundle;
import android.util.Log;

import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.listeners.QBChatDialogMessageSentListener;
import com.quickblox.chat.listeners.QBSystemMessageListener;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.ChatServer;
import com.quickblox.core.server.Performer;
import com.quickblox.users.model.QBUser;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class QBChatService {
    private static final long POLL_MILLIS = 2000;
    private static QBChatService instance;

    private final QBIncomingMessagesManager incomingMessagesManager = new QBIncomingMessagesManager();
    private final QBSystemMessagesManager systemMessagesManager = new QBSystemMessagesManager();
    private final QBMessageStatusesManager messageStatusesManager = new QBMessageStatusesManager();
    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    /** Message and sent listeners of dialogs, by dialog id: every copy of a dialog shares them. */
    private final Map<String, List<Object>> dialogListeners = new ConcurrentHashMap<>();
    /** The logged-in chat user, null while logged out. */
    private volatile QBUser user;

    /**
     * Its setters keep nothing, so keep-alive and socket timeout have no effect here, whereas the
     * real SDK configures its XMPP connection with them.
     */
    public static class ConfigurationBuilder {

        public ConfigurationBuilder setKeepAlive(boolean keepAlive) {
            return this;
        }

        public ConfigurationBuilder setSocketTimeout(int socketTimeout) {
            return this;
        }
    }

    /**
     * Ignored in this stub, as are the reply timeout, debug and presence settings below, whereas
     * the real SDK applies them to its XMPP connection.
     */
    public static void setConfigurationBuilder(ConfigurationBuilder builder) {
    }

    public static void setDefaultPacketReplyTimeout(int millis) {
    }

    public static void setDebugEnabled(boolean enabled) {
    }

    public static void setDefaultAutoSendPresenceInterval(long seconds) {
    }

    public static synchronized QBChatService getInstance() {
        if (instance == null) {
            instance = new QBChatService();
        }
        return instance;
    }

    public void addConnectionListener(ConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void setUseStreamManagement(boolean useStreamManagement) {
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    public QBUser getUser() {
        return user;
    }

    public void login(QBUser chatUser) throws XMPPException, IOException, SmackException {
        try {
            user = ChatServer.call("POST", "/chat/connect", ChatServer.GSON.toJson(chatUser), QBUser.class);
        } catch (QBResponseException e) {
            throw new SmackException(e);
        }
        for (ConnectionListener listener : connectionListeners) {
            // Listeners get a null connection here, unlike Smack, which passes the XMPPConnection
            // that authenticated.
            listener.authenticated(null, false);
        }
        poll(user);
    }

    public void logout() throws SmackException.NotConnectedException {
        // Clearing the user is all that ends the poll loop, which stops after its current ask and
        // sleep; no connection is closed, as it is in the real SDK.
        user = null;
        for (ConnectionListener listener : connectionListeners) {
            listener.connectionClosed();
        }
    }

    /** Drops the dialogs' listeners; the managers and their listeners stay for the next login. */
    public void destroy() {
        dialogListeners.clear();
    }

    public QBIncomingMessagesManager getIncomingMessagesManager() {
        return incomingMessagesManager;
    }

    public QBSystemMessagesManager getSystemMessagesManager() {
        return systemMessagesManager;
    }

    public QBMessageStatusesManager getMessageStatusesManager() {
        return messageStatusesManager;
    }

    /** Used by QBChatDialog for its message and sent listeners. */
    public void addDialogListener(String dialogId, Object listener) {
        List<Object> listeners = dialogListeners.get(dialogId);
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            dialogListeners.put(dialogId, listeners);
        }
        listeners.add(listener);
    }

    /** Used by QBChatDialog.sendMessage: the message is turned into JSON now and sent in the background. */
    public void send(final QBChatDialog dialog, final QBChatMessage message) throws SmackException.NotConnectedException {
        if (!isLoggedIn()) {
            throw new SmackException.NotConnectedException();
        }
        final String dialogId = dialog.getDialogId();
        new Performer<QBChatMessage>("POST", "/chat/dialogs/" + dialogId + "/messages", message, QBChatMessage.class)
                .performAsync(new QBEntityCallback<QBChatMessage>() {
                    @Override
                    public void onSuccess(QBChatMessage sent, Bundle params) {
                        for (Object listener : listeners(dialogId)) {
                            if (listener instanceof QBChatDialogMessageSentListener) {
                                ((QBChatDialogMessageSentListener) listener).processMessageSent(dialogId, sent);
                            }
                        }
                        if (!dialog.isPrivate()) {
                            deliver(sent);
                        }
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        Log.d("QBChatService", "message not sent: " + e.getMessage());
                        for (Object listener : listeners(dialogId)) {
                            if (listener instanceof QBChatDialogMessageSentListener) {
                                ((QBChatDialogMessageSentListener) listener).processMessageFailed(dialogId, message);
                            }
                        }
                    }
                });
    }

    private List<Object> listeners(String dialogId) {
        List<Object> listeners = dialogId == null ? null : dialogListeners.get(dialogId);
        return listeners != null ? listeners : new ArrayList<>();
    }

    private void deliver(QBChatMessage message) {
        for (QBChatDialogMessageListener listener : incomingMessagesManager.listeners) {
            listener.processMessage(message.getDialogId(), message, message.getSenderId());
        }
        for (Object listener : listeners(message.getDialogId())) {
            if (listener instanceof QBChatDialogMessageListener) {
                ((QBChatDialogMessageListener) listener).processMessage(message.getDialogId(), message, message.getSenderId());
            }
        }
    }

    /** Asks for the user's new messages until this login ends. */
    private void poll(final QBUser login) {
        ChatServer.background(new Runnable() {
            @Override
            public void run() {
                while (user == login) {
                    try {
                        final Inbox inbox = ChatServer.call("GET", "/chat/inbox", null, Inbox.class);
                        ChatServer.main(new Runnable() {
                            @Override
                            public void run() {
                                if (inbox.messages != null) {
                                    for (QBChatMessage message : inbox.messages) {
                                        deliver(message);
                                    }
                                }
                                if (inbox.system != null) {
                                    for (QBChatMessage message : inbox.system) {
                                        for (QBSystemMessageListener listener : systemMessagesManager.listeners) {
                                            listener.processMessage(message);
                                        }
                                    }
                                }
                            }
                        });
                    } catch (QBResponseException e) {
                        Log.d("QBChatService", "inbox: " + e.getMessage());
                    }
                    try {
                        Thread.sleep(POLL_MILLIS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
    }

    private static class Inbox {
        private List<QBChatMessage> messages;
        private List<QBChatMessage> system;
    }
}
