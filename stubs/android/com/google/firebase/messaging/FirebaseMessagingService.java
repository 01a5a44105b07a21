// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (the served Firebase needs AndroidX,
// whose resources clash with the support library's). No messages arrive by itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
