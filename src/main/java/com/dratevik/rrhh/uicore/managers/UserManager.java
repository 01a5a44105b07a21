/*
 * Keeps the current user in two places: as JSON under "user" in the shared "thefrrhh" preferences,
 * and in memory in RequestCacheSingleton. Writes set the cache before the file, and reads check
 * the cache before the file.
 */
package com.dratevik.rrhh.uicore.managers;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.services.utils.RequestCacheSingleton;
import com.dratevik.rrhh.uicore.ui.common.ThefrhhApplication;

public class UserManager {

    //region User

    /**
     * Method for save user.
     */
    public synchronized void setUser(User user) {
        RequestCacheSingleton.getInstance().setUser(user);

        SharedPreferences prefsEditor = ThefrhhApplication.getContext().getSharedPreferences("thefrrhh", ThefrhhApplication.getContext().MODE_PRIVATE);
        // commit writes synchronously on the calling thread.
        prefsEditor.edit().putString("user", new Gson().toJson(user)).commit();

    }

    /**
     * Method for get user.
     */
    public synchronized User getUser() {
        // When no user is cached, the stored JSON is parsed and cached, so later calls skip the
        // preference read.
        if (RequestCacheSingleton.getInstance().getUser() == null) {
            SharedPreferences prefsEditor = ThefrhhApplication.getContext().getSharedPreferences("thefrrhh", ThefrhhApplication.getContext().MODE_PRIVATE);
            String json = prefsEditor.getString("user", "");
            RequestCacheSingleton.getInstance().setUser(new Gson().fromJson(json, User.class));
        }

        return RequestCacheSingleton.getInstance().getUser();
    }

    //endregion
}
