/*
 * Persists a list of JSON objects per content type in SharedPreferences, as one Gson-serialized
 * JSON array. addRead and remove load the whole list with getRead, change it, and write it all
 * back with saveRead. getReadString returns the raw stored array string without parsing it.
 */
package com.dratevik.rrhh.uicore.services.read;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dratevik.rrhh.uicore.ui.common.ThefrhhApplication;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReadSharedPreference {
    public static final String PREFS_NAME = "thefrrhh";
    public static final String READ = "read_";

    public void saveRead(List<JsonObject> favorites, String contentType) {

        SharedPreferences settings;
        SharedPreferences.Editor editor;

        // Every content type has its own preferences file and key. For contentType "news" the file
        // is "thefrrhhnews" and the key is "read_news".
        settings = ThefrhhApplication.getContext().getSharedPreferences(PREFS_NAME+contentType, Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString(READ+contentType, jsonFavorites);

        // commit() writes synchronously and blocks the calling thread until the write finishes.
        // ReadServicesImpl calls this path from doInBackground.
        editor.commit();
    }

    public void addRead(Object favorite, String contentType) {
        List<JsonObject> favorites = getRead(contentType);
        // getRead returns null before anything is stored, so the first add starts a new list.
        if (favorites == null) {
            favorites = new ArrayList<>();
        }

        // No duplicate check is made, so adding an equal item twice stores two entries.
        favorites.add(UIUtils.objectToJSONObject(favorite));

        saveRead(favorites, contentType);
    }

    public void remove(Object favorite, String contentType) {
        ArrayList<JsonObject> favorites = getRead(contentType);
        if (favorites != null) {
            // ArrayList.remove drops only the first entry equal to the converted object. When no
            // list is stored yet, nothing is written.
            favorites.remove(UIUtils.objectToJSONObject(favorite));
            saveRead(favorites, contentType);
        }

    }

    public ArrayList<JsonObject> getRead(String contentType) {
        SharedPreferences settings;
        List<JsonObject> favorites = null;

        settings = ThefrhhApplication.getContext().getSharedPreferences(PREFS_NAME+contentType, Context.MODE_PRIVATE);

        if (settings.contains(READ+contentType)) {
            String jsonFavorites = settings.getString(READ+contentType, null);
            Gson gson = new Gson();
            JsonObject[] favoriteItems = gson.fromJson(jsonFavorites, JsonObject[].class);

            // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList. That copy
            // lets addRead append, and it makes the cast on return valid.
            favorites = Arrays.asList(favoriteItems);
            favorites = new ArrayList<JsonObject>(favorites);
            return (ArrayList<JsonObject>) favorites;
        }

        // Reached only when the key is absent, so it returns null rather than an empty list.
        return (ArrayList<JsonObject>) favorites;
    }

    public String getReadString(String contentType) {

        SharedPreferences settings = ThefrhhApplication.getContext().getSharedPreferences(PREFS_NAME+contentType, Context.MODE_PRIVATE);

        if (settings.contains(READ+contentType)) {
            return settings.getString(READ+contentType, null);
        }

        return null;
    }
}
