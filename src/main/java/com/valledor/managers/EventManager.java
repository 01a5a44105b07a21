/*
 * Tracks calendar events in the shared "thefrrhh" preferences and schedules reminder alarms for
 * them. Event ids are kept as a string set under "events"; synchronizeCalendarEvents adds each id
 * and schedules its alarm. Each alarm is a broadcast PendingIntent whose request code is the
 * numeric event id, which is what lets scheduleEventNotification replace it and
 * cancelEventNotification find it later.
 */
package com.valledor.managers;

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
        // Copy: the set returned by SharedPreferences must not be modified in place
        Set<String> set = new HashSet<>(getCalendarEvents());
        set.add(idEvent);
        ThefrhhApplication.getContext().getSharedPreferences("thefrrhh", 0).edit().putStringSet("events", set).commit();
    }

    /**
     * Returns the stored set itself, which callers must not modify; an empty set is returned when
     * nothing is stored.
     */
    public synchronized Set<String> getCalendarEvents() {
        SharedPreferences prefsEditor = ThefrhhApplication.getContext().getSharedPreferences("thefrrhh", 0);
        return prefsEditor.getStringSet("events", new HashSet<String>());
    }

	/**
	 * Ids are only added, so ids stored earlier but missing from this list stay in the set.
	 */
	public synchronized void synchronizeCalendarEvents(ArrayList<Event> eventsList) {
		for(Event event : eventsList) {
			setCalendarEvent(event.getId());
			scheduleEventNotification(ThefrhhApplication.getContext(), event);
		}
	}

    public synchronized void removeCalendarEvent(String idEvent) {
        Set<String> set = new HashSet<>(getCalendarEvents());
        set.remove(idEvent);
        ThefrhhApplication.getContext().getSharedPreferences("thefrrhh", 0).edit().putStringSet("events", set).commit();
    }

    public void scheduleEventNotification(Context ctx, IContent content) {
        // The content must be an Event, or the cast throws ClassCastException.
        Event event = (Event) content;

        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

        Intent notificationIntent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        notificationIntent.addCategory(Intent.CATEGORY_DEFAULT);
        notificationIntent.putExtra("events", event);
        // The event id must parse as an int. FLAG_UPDATE_CURRENT makes a repeat call for the same
        // id reuse the pending intent with the new event extra instead of adding a second alarm.
        PendingIntent broadcast = PendingIntent.getBroadcast(ctx, Integer.parseInt(event.getId()), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // An event that already started gets no reminder; any earlier alarm for it is dropped.
        if (event.getDateStart() * 1000L <= System.currentTimeMillis()) {
            am.cancel(broadcast);
            return;
        }

        // From KitKat, plain set may deliver late, so setExact is used to keep the reminder time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, getCalendarAlarmTimestamp(event.getDateStart()), broadcast);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, getCalendarAlarmTimestamp(event.getDateStart()), broadcast);
        }
    }

    public void cancelEventNotification(Context ctx, String eventId) {
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

        Intent notificationIntent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        notificationIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // Cancellation matches on action, category and request code, not extras, so this bare
        // intent finds the alarm scheduled with the event extra.
        PendingIntent cancelServicePendingIntent = PendingIntent.getBroadcast(ctx, Integer.parseInt(eventId), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        am.cancel(cancelServicePendingIntent);
    }

    /**
     * The start is in seconds and the result is in milliseconds: noon of the day before, local
     * time. For a start at 09:30 on some day, the reminder is set for 12:00:00 the previous day.
     */
    public long getCalendarAlarmTimestamp(long dateStartTimestamp) {
        Date dateStart = new Date(dateStartTimestamp * 1000);
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateStart);
        cal.add(Calendar.DAY_OF_YEAR, -1);
        cal.set(Calendar.HOUR_OF_DAY, 12);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        return cal.getTimeInMillis();
    }
}
