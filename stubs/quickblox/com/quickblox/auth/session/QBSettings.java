// Stand-in for QuickBlox's QBSettings: the stand-in chat server takes no application credentials, so only the push
// switch is kept (SubscribeService subscribes only while it is on); the REST endpoint is the stand-in server's chat
// base, "<oplush.chat>/chat".
package com.quickblox.auth.session;

import android.content.Context;

import com.quickblox.core.server.ChatServer;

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

    public String getApiEndpoint() {
        return ChatServer.url("/chat");
    }

    public boolean isEnablePushNotification() {
        return enablePushNotification;
    }

    public void setEnablePushNotification(boolean enablePushNotification) {
        this.enablePushNotification = enablePushNotification;
    }
}
