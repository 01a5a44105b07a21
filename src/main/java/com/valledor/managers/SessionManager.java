/*
 * Saves the Session as JSON under "session" in the shared preferences and reads it back, and
 * clearData wipes that whole preferences file plus the request cache, including every other
 * manager's keys.
 */
package com.valledor.managers;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dratevik.rrhh.uicore.data.models.Session;
import com.dratevik.rrhh.uicore.services.utils.RequestCacheSingleton;
import com.dratevik.rrhh.uicore.ui.common.ThefrhhApplication;

public class SessionManager {

	public synchronized void setSession(Session session) {
		SharedPreferences.Editor editor = ThefrhhApplication.getContext().getSharedPreferences("thefrrhh", 0).edit();
		editor.putString("session", new Gson().toJson(session))
				.commit();
	}

	public synchronized Session getSession() {
		String session = ThefrhhApplication.getContext().getSharedPreferences("thefrrhh", 0).getString("session", "");
		// With nothing stored, the default "" makes Gson return null, so callers must handle a
		// missing session.
		return new Gson().fromJson(session, Session.class);
	}

	public synchronized void clearData() {
		SharedPreferences prefsEditor = ThefrhhApplication.getContext().getSharedPreferences("thefrrhh", 0);
		// Clearing the whole file also removes events, raffles, settings, token and user.
		prefsEditor.edit().clear().commit();
        RequestCacheSingleton.getInstance().clear();
	}

}
