package com.dratevik.rrhh.chat.utils;

import android.content.Context;
import android.util.Log;

/**
 * Base of the presenters that run their chat work as snippets.
 */
public class Snippets {
    protected final Context context;

    public Snippets(Context context) {
        this.context = context;
    }

    protected void log(String message) {
        Log.d(getClass().getSimpleName(), message);
    }
}
