package com.dratevik.rrhh.uicore.services.favorites.responses;

/**
 * Reply to a favourite toggle.
 */
public class FavoritesResponse {

    private boolean result;

    public boolean getResult() {
        return result;
    }
}
