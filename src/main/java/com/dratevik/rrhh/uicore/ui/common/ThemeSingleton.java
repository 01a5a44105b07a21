/*
 * Keeps one shared theming Config. It is loaded lazily on the first getInstance call by parsing
 * the JSON stored under settings in the thefrrhh preferences.
 */
package com.dratevik.rrhh.uicore.ui.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dratevik.rrhh.uicore.data.models.Config;

public class ThemeSingleton {
    private static ThemeSingleton ourInstance;
    /**
     * Because this field is static, setConfig replaces the value for every caller. Later changes
     * to the stored preferences are not reread once the instance exists.
     */
    private static Config config;

    public static ThemeSingleton getInstance() {
        if (ourInstance == null) {
            ourInstance = new ThemeSingleton();

            Context context = ThefrhhApplication.getContext();
            SharedPreferences pref = context.getSharedPreferences("thefrrhh", Context.MODE_PRIVATE);

            String configStr = pref.getString("settings", "");
            config = new Gson().fromJson(configStr, Config.class);
        }
        return ourInstance;
    }

    private ThemeSingleton() {
    }

    public Config getConfig() {
        return config;
    }

    public static void setConfig(Config config) {
        ThemeSingleton.config = config;
    }
}
