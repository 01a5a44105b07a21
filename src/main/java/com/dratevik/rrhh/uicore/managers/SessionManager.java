/*
 * Keeps the login session in two places: as JSON under "session" in the shared "thefrrhh"
 * preferences, and in memory in RequestCacheSingleton. Writes update both places, reads prefer
 * memory, and clearData wipes both.
 */
package com.dratevik.rrhh.uicore.managers;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dratevik.rrhh.uicore.data.models.Session;
import com.dratevik.rrhh.uicore.services.utils.RequestCacheSingleton;
import com.dratevik.rrhh.uicore.ui.common.ThefrhhApplication;

public class SessionManager {

    //region Session

    /**
     * Method for save session.
     */
    public synchronized void setSession(Session session) {
        SharedPreferences prefsEditor = ThefrhhApplication.getContext().getSharedPreferences("thefrrhh", ThefrhhApplication.getContext().MODE_PRIVATE);
        prefsEditor.edit().putString("session", new Gson().toJson(session)).commit();
        // The cache is set after the synchronous commit, so a later getSession returns this object
        // without parsing.
        RequestCacheSingleton.getInstance().setSession(session);
    }

    /**
     * Method for get session.
     */
    public synchronized Session getSession() {
        // When nothing is cached, the stored JSON is parsed and cached, so later calls skip the
        // disk.
        if (RequestCacheSingleton.getInstance().getSession() == null) {
            SharedPreferences prefsEditor = ThefrhhApplication.getContext().getSharedPreferences("thefrrhh", ThefrhhApplication.getContext().MODE_PRIVATE);
            String json = prefsEditor.getString("session", "");
            RequestCacheSingleton.getInstance().setSession(new Gson().fromJson(json, Session.class));
        }
        return RequestCacheSingleton.getInstance().getSession();
    }
    //endregion

    /**
     * Method for clear session.
     */
    public synchronized void clearData() {
        SharedPreferences prefsEditor = ThefrhhApplication.getContext().getSharedPreferences("thefrrhh", ThefrhhApplication.getContext().MODE_PRIVATE);
        // clear() drops every key in the file, including the settings, token, tutorial flag, user,
        // events and raffles that the other managers keep there.
        prefsEditor.edit().clear().commit();
        RequestCacheSingleton.getInstance().setSession(null);
    }
}
