// Stand-in for QuickBlox's QBPushManager: tells its listeners how SubscribeService's subscription went.
package com.quickblox.messages.services;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QBPushManager {
    private static final QBPushManager INSTANCE = new QBPushManager();
    final List<QBSubscribeListener> listeners = new CopyOnWriteArrayList<>();

    public static QBPushManager getInstance() {
        return INSTANCE;
    }

    public void addListener(QBSubscribeListener listener) {
        listeners.add(listener);
    }

    public interface QBSubscribeListener {

        void onSubscriptionCreated();

        /** resultCode is -1 when the error does not come from Google Play services. */
        void onSubscriptionError(Exception e, int resultCode);
    }
}
