// Stand-in for QuickBlox's QBPushNotifications: DELETE /chat/subscriptions/<id> removes a push subscription.
package com.quickblox.messages;

import com.quickblox.core.server.Performer;

public class QBPushNotifications {

    public static Performer<Void> deleteSubscription(Integer id) {
        return new Performer<>("DELETE", "/chat/subscriptions/" + id, null, Void.class);
    }
}
