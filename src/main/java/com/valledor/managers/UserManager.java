/*
 * Keeps the current User in the request cache, backed by JSON under "user" in the shared
 * preferences, and loads it from preferences only when the cache holds none.
 */
package com.valledor.managers;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.services.utils.RequestCacheSingleton;
import com.dratevik.rrhh.uicore.ui.common.ThefrhhApplication;

public class UserManager {

	public synchronized void setUser(User user) {
        RequestCacheSingleton.getInstance().setUser(user);
		SharedPreferences.Editor editor = ThefrhhApplication.getContext().getSharedPreferences("thefrrhh", 0).edit();
		editor.putString("user", new Gson().toJson(user)).commit();
	}

	public synchronized User getUser() {
        // When nothing is stored, Gson yields null for "", so the cache stays empty and every call
        // reads preferences again.
        if(RequestCacheSingleton.getInstance().getUser() == null) {
            String session = ThefrhhApplication.getContext().getSharedPreferences("thefrrhh", 0).getString("user", "");
            RequestCacheSingleton.getInstance().setUser(new Gson().fromJson(session, User.class));
        }
        return RequestCacheSingleton.getInstance().getUser();
	}

}
