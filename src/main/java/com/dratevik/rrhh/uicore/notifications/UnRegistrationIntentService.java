package com.dratevik.rrhh.uicore.notifications;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.dratevik.rrhh.uicore.managers.SettingsManager;

/**
 * Undoes RegistrationIntentService: forgets the stored push token, on the worker thread.
 */
public class UnRegistrationIntentService extends IntentService {

    private static final String TAG = "UnRegIntentService";

    public UnRegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "onHandleIntent: ");
        // A null value removes the key, so getAppToken() returns "" again.
        new SettingsManager().setAppToken(null);
    }
}
