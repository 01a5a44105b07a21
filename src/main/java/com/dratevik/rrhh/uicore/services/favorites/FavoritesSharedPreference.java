/*
 * Keeps a local list of favorites as JSON in SharedPreferences, with one preferences file and one
 * key per source string. Each list is stored as a single JSON array string. addFavorite and
 * removeFavorite read the whole list through getFavorites, change it in memory, and write it all
 * back through saveFavorites. For source "news" the file is "thefrrhhnews" and the key is
 * "favorites_news".
 */
package com.dratevik.rrhh.uicore.services.favorites;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dratevik.rrhh.uicore.ui.common.ThefrhhApplication;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FavoritesSharedPreference {

    private static final String TAG = "FavoritesSharedPreferen";

    public static final String FAVORITES = "favorites_";
    public static final String PREFS_NAME = "thefrrhh";

    public void saveFavorites(List<JsonObject> favorites, String source) {
        SharedPreferences settings = ThefrhhApplication.getContext().getSharedPreferences(PREFS_NAME + source, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString(FAVORITES + source, jsonFavorites);
        // commit writes synchronously before returning, so a getFavorites call made right after
        // sees the new list.
        editor.commit();
    }

    public void addFavorite(Object favorite, String source) {
        List<JsonObject> favorites = getFavorites(source);
        // getFavorites returns null when no list is stored yet, so the first add starts from an
        // empty list. Duplicates are not checked: adding the same object twice stores two entries.
        if (favorites == null)
            favorites = new ArrayList<>();

        favorites.add(UIUtils.objectToJSONObject(favorite));
        saveFavorites(favorites, source);
    }

    public void removeFavorite(Object favorite, String source) {
        ArrayList<JsonObject> favorites = getFavorites(source);
        if (favorites != null) {
            // List.remove matches by JsonObject equality, which Gson bases on content, and drops
            // only the first matching entry. The list is saved again even when nothing matched.
            favorites.remove(UIUtils.objectToJSONObject(favorite));
            saveFavorites(favorites, source);
        }
    }

    public ArrayList<JsonObject> getFavorites(String source) {
        List<JsonObject> favorites = null;
        SharedPreferences settings = ThefrhhApplication.getContext().getSharedPreferences(PREFS_NAME + source, Context.MODE_PRIVATE);
        if (settings.contains(FAVORITES + source)) {
            String jsonFavorites = settings.getString(FAVORITES + source, null);
            Gson gson = new Gson();
            JsonObject[] favoriteItems = gson.fromJson(jsonFavorites, JsonObject[].class);

            favorites = Arrays.asList(favoriteItems);
            // Arrays.asList gives a fixed-size list, so the items are copied into an ArrayList
            // that addFavorite and removeFavorite can change.
            favorites = new ArrayList<JsonObject>(favorites);
        }
        // Returns null when the key is absent. Otherwise the cast succeeds because the variable
        // holds the ArrayList built above.
        return (ArrayList<JsonObject>) favorites;
    }

    public String getFavoritesString(String source){
        SharedPreferences settings = ThefrhhApplication.getContext().getSharedPreferences(PREFS_NAME + source, Context.MODE_PRIVATE);
        if (settings.contains(FAVORITES + source)) {
            return settings.getString(FAVORITES + source, null);
        }
        return null;
    }
}
