/*
 * Keeps app settings and the app token. Settings go both to ThemeSingleton and as JSON under
 * "settings" in the shared preferences, but are read back only from ThemeSingleton, so the
 * in-memory copy is the source for getAppSettings. The token is stored under "token" as a plain
 * string.
 */
package com.valledor.managers;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dratevik.rrhh.uicore.data.models.Config;
import com.dratevik.rrhh.uicore.ui.common.ThefrhhApplication;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;

public class SettingsManager {

	public synchronized void setAppSettings(Config config) {
        ThemeSingleton.getInstance().setConfig(config);
		SharedPreferences.Editor editor = ThefrhhApplication.getContext().getSharedPreferences("thefrrhh", 0).edit();
		editor.putString("settings", new Gson().toJson(config))
				.commit();
	}

	public synchronized Config getAppSettings() {
        // The stored JSON is not read here, so the result is whatever ThemeSingleton holds.
        return ThemeSingleton.getInstance().getConfig();
	}

	public synchronized String getAppToken() {
		SharedPreferences prefsEditor = ThefrhhApplication.getContext().getSharedPreferences("thefrrhh", 0);
		// Returns "" rather than null when no token has been saved.
		return prefsEditor.getString("token", "");
	}

    public synchronized void setAppToken(String token) {
        SharedPreferences.Editor editor = ThefrhhApplication.getContext().getSharedPreferences("thefrrhh", 0).edit();
        // Both edits share one editor, so the put that follows decides the stored value.
        editor.remove("token");
        editor.putString("token", token).commit();
	}
}
