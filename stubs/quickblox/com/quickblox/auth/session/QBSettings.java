// Stand-in for QuickBlox's QBSettings: the stand-in chat server takes no application credentials, so only the push
// switch is kept (SubscribeService subscribes only while it is on).
package com.quickblox.auth.session;

import android.content.Context;

public class QBSettings {
    private static final QBSettings INSTANCE = new QBSettings();
    private volatile boolean enablePushNotification;

    public static QBSettings getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String applicationId, String authorizationKey, String authorizationSecret) {
    }

    public void setAccountKey(String accountKey) {
    }

    public boolean isEnablePushNotification() {
        return enablePushNotification;
    }

    public void setEnablePushNotification(boolean enablePushNotification) {
        this.enablePushNotification = enablePushNotification;
    }
}
