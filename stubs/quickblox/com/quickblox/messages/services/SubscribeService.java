// Stand-in for QuickBlox's SubscribeService: while push is on in QBSettings, POST /chat/subscriptions with
// {"notification_channel": "gcm", "udid": "<device id>"} subscribes this device; QBPushManager's listeners hear how it went.
package com.quickblox.messages.services;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import com.quickblox.auth.session.QBSettings;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.Performer;

import java.util.HashMap;
import java.util.Map;

public class SubscribeService {

    /**
     * In this stub, invalidateTokens is ignored and no push token is requested from Google, unlike
     * QuickBlox, which registers the device for a token and sends it with the subscription.
     */
    public static void subscribeToPushes(Context context, boolean invalidateTokens) {
        if (!QBSettings.getInstance().isEnablePushNotification()) {
            return;
        }
        Map<String, String> subscription = new HashMap<>();
        subscription.put("notification_channel", "gcm");
        subscription.put("udid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        new Performer<Void>("POST", "/chat/subscriptions", subscription, Void.class).performAsync(new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void result, Bundle params) {
                for (QBPushManager.QBSubscribeListener listener : QBPushManager.getInstance().listeners) {
                    listener.onSubscriptionCreated();
                }
            }

            @Override
            public void onError(QBResponseException e) {
                for (QBPushManager.QBSubscribeListener listener : QBPushManager.getInstance().listeners) {
                    listener.onSubscriptionError(e, -1);
                }
            }
        });
    }
}
