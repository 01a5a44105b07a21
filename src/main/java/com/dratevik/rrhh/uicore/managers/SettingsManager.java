/*
 * Stores app settings, the push token and a tutorial flag in the shared "thefrrhh" preferences.
 * Settings are also held in ThemeSingleton and are read back only from there, while the token and
 * the tutorial flag are read straight from preferences. Every write uses commit, which writes
 * synchronously on the calling thread.
 */
package com.dratevik.rrhh.uicore.managers;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dratevik.rrhh.uicore.data.models.Config;
import com.dratevik.rrhh.uicore.ui.common.ThefrhhApplication;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;

public class SettingsManager {

    // region Settings

    /**
     * Method for save app settings.
     */
    public synchronized void setAppSettings(Config config) {
        // The in-memory config is updated first, so getAppSettings returns the new value as soon
        // as this line runs.
        ThemeSingleton.getInstance().setConfig(config);

        SharedPreferences prefsEditor = ThefrhhApplication.getContext().getSharedPreferences("thefrrhh", ThefrhhApplication.getContext().MODE_PRIVATE);
        prefsEditor.edit().putString("settings", new Gson().toJson(config)).commit();
    }

    /**
     * Method for obtain app settings.
     */
    public synchronized Config getAppSettings() {
        // This reads only ThemeSingleton; the JSON saved under "settings" is never loaded by this
        // class.
        return ThemeSingleton.getInstance().getConfig();
    }

    //endregion

    // region Firebase

    /**
     * Method for set app push token to persit.
     */
    public synchronized void setAppToken(String token) {
        SharedPreferences prefsEditor = ThefrhhApplication.getContext().getSharedPreferences("thefrrhh", ThefrhhApplication.getContext().MODE_PRIVATE);
        SharedPreferences.Editor prefsEditorEdit = prefsEditor.edit();
        // The remove and the put go into one commit on the same key, so the key ends up holding
        // the new token.
        prefsEditorEdit.remove("token");
        prefsEditorEdit.putString("token", token).commit();
    }

    /**
     * Method for obtain app push token.
     */
    public synchronized String getAppToken() {
        SharedPreferences prefsEditor = ThefrhhApplication.getContext().getSharedPreferences("thefrrhh", ThefrhhApplication.getContext().MODE_PRIVATE);
        return prefsEditor.getString("token", "");
    }

    //endregion

    // region Preferences

    /**
     * Method for obtain first time open.
     */
    public synchronized boolean viewTutorial() {
        SharedPreferences prefsEditor = ThefrhhApplication.getContext().getSharedPreferences("thefrrhh", ThefrhhApplication.getContext().MODE_PRIVATE);
        // Returns the flag as it was before this call. The first call sees false, stores true and
        // returns false. Each later call returns true until the file is cleared.
        Boolean isView = prefsEditor.getBoolean("tutorial", false);

        if (!isView) {
            SharedPreferences.Editor prefsEditorEdit = prefsEditor.edit();
            prefsEditorEdit.putBoolean("tutorial", true);
            prefsEditorEdit.commit();
        }

        return isView;
    }
    //endregion


}
