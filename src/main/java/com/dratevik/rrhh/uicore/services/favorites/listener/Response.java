package com.dratevik.rrhh.uicore.services.favorites.listener;

/**
 * Callback holder for the locally stored lists (favourites, read marks).
 */
public interface Response {

    interface Listener<T> {
        void onResponse(T response);
    }
}
