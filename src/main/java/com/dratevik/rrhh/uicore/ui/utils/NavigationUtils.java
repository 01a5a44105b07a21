/*
 * Starts activities either by explicit class or by an ACTION_VIEW intent on a link. An optional
 * object is attached as an extra through putObject, which chooses the Parcelable, list or
 * Serializable form. Detail screens receive the item under a key chosen by its concrete class,
 * plus an optional "type" extra.
 */
package com.dratevik.rrhh.uicore.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import com.dratevik.rrhh.uicore.data.models.Event;
import com.dratevik.rrhh.uicore.data.models.News;
import com.dratevik.rrhh.uicore.data.models.Raffle;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen changes: by class, or by deep link (an ACTION_VIEW of a "<package>-<screen>://?..." uri).
 * A passed object travels under the "intent_object" extra.
 */
public class NavigationUtils {

    public static final String INTENT_OBJECT = "intent_object";

    public static void navigateToActivity(Context context, Class activity) {
        context.startActivity(new Intent(context, activity));
    }

    public static void navigateToActivity(Context context, Class activity, Object object) {
        navigateToActivity(context, activity, INTENT_OBJECT, object);
    }

    public static void navigateToActivity(Context context, Class activity, String key, Object object) {
        Intent intent = new Intent(context, activity);
        putObject(intent, key, object);
        context.startActivity(intent);
    }

    /**
     * Detail screens read news under "news", events under "events" and raffles under "raffles".
     */
    public static void navigateToDetailActivity(Context context, Class activity, IContent item) {
        navigateToDetailActivity(context, activity, item, null);
    }

    public static void navigateToDetailActivity(Context context, Class activity, IContent item, String type) {
        // Content other than News, Event or Raffle falls back to INTENT_OBJECT, so its screen must
        // read that key.
        String key = item instanceof News ? "news" : item instanceof Event ? "events" : item instanceof Raffle ? "raffles" : INTENT_OBJECT;
        Intent intent = new Intent(context, activity);
        putObject(intent, key, item);
        // A null type adds no "type" extra at all.
        if (type != null) intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void navigateToDeepLink(Context context, String link) {
        navigateToDeepLink(context, link, null);
    }

    public static void navigateToDeepLink(Context context, String link, Object object) {
        // No target class is set; the link's scheme decides through intent filters which screen
        // opens.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        putObject(intent, INTENT_OBJECT, object);
        context.startActivity(intent);
    }

    /**
     * The checks run in order: a Parcelable goes first. A List, even a Serializable ArrayList, is
     * copied as a parcelable list, so its elements must be Parcelable for the intent to be
     * written. Null or other objects add no extra.
     */
    private static void putObject(Intent intent, String key, Object object) {
        if (object instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) object);
        } else if (object instanceof List) {
            intent.putParcelableArrayListExtra(key, new ArrayList<Parcelable>((List) object));
        } else if (object instanceof Serializable) {
            intent.putExtra(key, (Serializable) object);
        }
    }
}
