/*
 * Keeps the ids of events the user added to the calendar in private SharedPreferences, as a string
 * set under the key "events". It also schedules and cancels reminder alarms for those events.
 * Writes read a copy of the set, change it and commit it back. These methods are synchronized on
 * the instance, so concurrent calls on the same EventManager do not lose updates. Alarms are
 * broadcast PendingIntents whose request code is the event id, so scheduling the same id again
 * replaces the earlier alarm, and cancelling finds it by that id.
 */
package oto.events.manager;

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

public class EventManager {

    public synchronized void setCalendarEvent(String idEvent) {
        Set<String> set = getCalendarEvents();
        set.add(idEvent);
        Context context = ThefrhhApplication.getContext();
        // commit writes synchronously. A new set object is stored rather than the instance that
        // SharedPreferences handed out.
        context.getSharedPreferences("thefrrhh", Context.MODE_PRIVATE).edit().putStringSet("events", set).commit();
    }

    public synchronized Set<String> getCalendarEvents() {
        Context context = ThefrhhApplication.getContext();
        SharedPreferences prefsEditor = context.getSharedPreferences("thefrrhh", Context.MODE_PRIVATE);
        // Copy, since the set returned by SharedPreferences must not be modified
        return new HashSet<String>(prefsEditor.getStringSet("events", new HashSet<String>()));
    }

    /**
     * Adding an id that is already stored changes nothing, since it is a set, but the alarm for
     * that event is scheduled again.
     */
    public synchronized void synchronizeCalendarEvents(ArrayList<Event> eventsList) {
        for (Event event : eventsList) {
            setCalendarEvent(event.getId());
            scheduleEventNotification(ThefrhhApplication.getContext(), event);
        }
    }

    public synchronized void removeCalendarEvent(String idEvent) {
        Set<String> set = getCalendarEvents();
        set.remove(idEvent);
        Context context = ThefrhhApplication.getContext();
        context.getSharedPreferences("thefrrhh", Context.MODE_PRIVATE).edit().putStringSet("events", set).commit();
    }


    /**
     * content must be an Event. The action and category are what the notification receiver is
     * matched on, and the event travels as the "events" extra.
     */
    public void scheduleEventNotification(Context context, IContent content) {
        Event event = (Event) content;
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent notificationIntent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        notificationIntent.addCategory("android.intent.category.DEFAULT");
        notificationIntent.putExtra("events", event);

        // The id must be a numeric string, or parseInt throws NumberFormatException.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, Integer.parseInt(event.getId()), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, set() may be deferred and batched by the system, so setExact is used
            // to fire at the computed time.
            am.setExact(AlarmManager.RTC_WAKEUP, getCalendarAlarmTimestamp(event.getDateStart()), broadcast);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, getCalendarAlarmTimestamp(event.getDateStart()), broadcast);
        }
    }

    public void cancelEventNotification(Context context, String eventId) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        notificationIntent.addCategory("android.intent.category.DEFAULT");

        // PendingIntent matching compares action, category and request code but not extras, so
        // this extra-less intent finds the one scheduled for the same id.
        PendingIntent cancelServicePendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(eventId), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(cancelServicePendingIntent);
    }


    /**
     * Returns the alarm time: noon of the day before the event starts
     */
    public long getCalendarAlarmTimestamp(long dateStartTimestamp) {
        // The input is in seconds. An event starting Wednesday at 18:30 gives Tuesday at 12:00:00
        // in the device's default time zone. Milliseconds stay zero because seconds times 1000 has
        // none. A result already in the past makes AlarmManager fire straight away.
        Date dateStart = new Date(dateStartTimestamp * 1000L);
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateStart);
        cal.add(Calendar.DAY_OF_YEAR, -1);
        cal.set(Calendar.HOUR_OF_DAY, 12);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return cal.getTimeInMillis();
    }

}
