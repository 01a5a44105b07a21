/*
 * Fetches the current Firebase instance-ID token on IntentService's worker thread and saves it
 * through SettingsManager, the same store that onNewToken in the messaging service writes to.
 */
package com.dratevik.rrhh.uicore.notifications;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.dratevik.rrhh.uicore.managers.SettingsManager;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "onHandleIntent: ");
        // Any failure is only logged, so the token stored earlier stays in place.
        try {
            FirebaseInstanceId.getInstance().getId();

            String token = FirebaseInstanceId.getInstance().getToken();

            Log.d(TAG, "Refreshed token");

            SettingsManager settingsManager = new SettingsManager();
            settingsManager.setAppToken(token);
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
        }
    }
}
