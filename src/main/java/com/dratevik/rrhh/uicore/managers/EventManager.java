package com.dratevik.rrhh.uicore.managers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.dratevik.rrhh.uicore.data.models.Event;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.ui.common.ThefrhhApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the ids of events with a reminder under "events" in the "thefrrhh" preferences, and
 * schedules one alarm per event.
 */
public class EventManager {

    //region Events

    /**
     * Method for set reminder to event.
     */
    public synchronized void setCalendarEvent(String idEvent) {
        // Copy: the set returned by SharedPreferences must not be modified in place
        Set<String> calendarEvent = new HashSet<>(getCalendarEvents());
        calendarEvent.add(idEvent);

        // commit() writes synchronously, so the next getCalendarEvents() already sees the new id.
        SharedPreferences prefsEditor = ThefrhhApplication.getContext().getSharedPreferences("thefrrhh", ThefrhhApplication.getContext().MODE_PRIVATE);
        prefsEditor.edit().putStringSet("events", calendarEvent).commit();
    }

    /**
     * Method for get list of events with reminder set.
     */
    public synchronized Set<String> getCalendarEvents() {
        SharedPreferences prefsEditor = ThefrhhApplication.getContext().getSharedPreferences("thefrrhh", ThefrhhApplication.getContext().MODE_PRIVATE);
        // Returns a new empty set when nothing is stored. Callers copy it before changing it.
        return prefsEditor.getStringSet("events", new HashSet<String>());
    }

    /**
     * Method for synchronize events.
     */
    public synchronized void synchronizeCalendarEvents(ArrayList<Event> eventsList) {
        // Only adds: ids missing from the list stay stored, and their alarms stay set.
        for (Event event : eventsList) {
            setCalendarEvent(event.getId());
            scheduleEventNotification(ThefrhhApplication.getContext(), event);
        }
    }

    /**
     * Method for remove reminder to event.
     */
    public synchronized void removeCalendarEvent(String idEvent) {
        // Copy: the set returned by SharedPreferences must not be modified in place
        Set<String> calendarEvent = new HashSet<>(getCalendarEvents());
        calendarEvent.remove(idEvent);

        SharedPreferences prefsEditor = ThefrhhApplication.getContext().getSharedPreferences("thefrrhh", ThefrhhApplication.getContext().MODE_PRIVATE);
        prefsEditor.edit().putStringSet("events", calendarEvent).commit();
    }

    /**
     * Method for schedule alarm notification
     */
    public void scheduleEventNotification(Context context, IContent content) {

        // The content must be an Event, or this cast throws ClassCastException.
        Event event = (Event) content;

        AlarmManager am = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        Intent notificationIntent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        notificationIntent.addCategory(Intent.CATEGORY_DEFAULT);
        notificationIntent.putExtra("events", event);

        // The event id, parsed as an int, is the request code, so it must be a numeric string.
        // FLAG_UPDATE_CURRENT replaces the extras when the same event is scheduled again.
        PendingIntent cancelServicePendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(event.getId()), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // An event that already started gets no reminder; any earlier alarm for it is dropped.
        if (event.getDateStart() * 1000L <= System.currentTimeMillis()) {
            am.cancel(cancelServicePendingIntent);
            return;
        }

        // From KitKat on, set() may be deferred, so setExact keeps the noon time. A time already
        // in the past fires at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, getCalendarAlarmTimestamp(event.getDateStart()), cancelServicePendingIntent);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, getCalendarAlarmTimestamp(event.getDateStart()), cancelServicePendingIntent);
        }
    }

    /**
     * Method for cancel alarm notification.
     */
    public void cancelEventNotification(Context context, String eventId) {
        AlarmManager am = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        Intent notificationIntent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        notificationIntent.addCategory(Intent.CATEGORY_DEFAULT);

        // Action, category and request code must match scheduleEventNotification, or cancel finds
        // no alarm. Extras play no part in the match.
        PendingIntent cancelServicePendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(eventId), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(cancelServicePendingIntent);
    }

    /**
     * Method for get the alarm time: the day before the event start, at 12:00.
     *
     * @param dateStartTimestamp event start in seconds
     * @return alarm time in milliseconds
     */
    public long getCalendarAlarmTimestamp(long dateStartTimestamp) {

        // The input is in seconds. Because it is whole seconds, the milliseconds are already zero.
        Date dateStart = new Date(dateStartTimestamp * 1000L);

        Calendar cal = Calendar.getInstance();
        cal.setTime(dateStart);

        // Uses local time. For example, a start on Thursday at 09:30 or at 18:00 gives an alarm on
        // Wednesday at 12:00:00.
        cal.add(Calendar.DAY_OF_YEAR, -1);
        cal.set(Calendar.HOUR_OF_DAY, 12);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        return cal.getTimeInMillis();
    }

//endregion

}
