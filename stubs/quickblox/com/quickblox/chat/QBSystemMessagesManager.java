// Stand-in for QuickBlox's QBSystemMessagesManager: POST /chat/system sends a system message to its recipient_id;
// the listeners hear those sent to the user.
package com.quickblox.chat;

import android.os.Bundle;
import android.util.Log;

import com.quickblox.chat.listeners.QBSystemMessageListener;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.Performer;

import org.jivesoftware.smack.SmackException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QBSystemMessagesManager {
    final List<QBSystemMessageListener> listeners = new CopyOnWriteArrayList<>();

    public void addSystemMessageListener(QBSystemMessageListener listener) {
        listeners.add(listener);
    }

    public void removeSystemMessageListener(QBSystemMessageListener listener) {
        listeners.remove(listener);
    }

    public void sendSystemMessage(QBChatMessage message) throws SmackException.NotConnectedException {
        if (!QBChatService.getInstance().isLoggedIn()) {
            throw new SmackException.NotConnectedException();
        }
        // Returns before the server answers, and a failure is only logged, so the caller never
        // hears of it; the real SDK sends the stanza over its XMPP connection.
        new Performer<Void>("POST", "/chat/system", message, Void.class).performAsync(new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void result, Bundle params) {
            }

            @Override
            public void onError(QBResponseException e) {
                Log.d("QBSystemMessagesManager", "system message not sent: " + e.getMessage());
            }
        });
    }
}
