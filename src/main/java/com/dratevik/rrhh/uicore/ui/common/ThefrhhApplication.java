/*
 * Android creates this Application before any component; onCreate stores it in a static field that
 * getContext reads.
 */
package com.dratevik.rrhh.uicore.ui.common;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application: keeps itself for getContext() and hands out one analytics tracker per name.
 */
public class ThefrhhApplication extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    private static ThefrhhApplication instance;
    private final HashMap<TrackerName, Tracker> trackers = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Null until onCreate has run.
     */
    public static Context getContext() {
        return instance;
    }

    /**
     * Synchronized so concurrent callers share one Tracker per name; the first call for a name
     * creates it.
     */
    public synchronized Tracker getTracker(TrackerName trackerName) {
        if (!trackers.containsKey(trackerName)) {
            trackers.put(trackerName, new Tracker());
        }
        return trackers.get(trackerName);
    }
}
