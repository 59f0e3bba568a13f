/*
 * Sets one alarm for each reminder whose time is still ahead, counting from a start time that the
 * first call stores in the package-named preferences. Reminders whose time has passed get no
 * alarm. When the preferences hold a "reminder_service" mark of "yes", the mark is removed and the
 * task, if one is set, runs with the highest index among the reminders already due.
 */
package com.dradario.lib.remind;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Schedules each reminder's notification (RemindService) its number of days after the first start,
 * and runs the task when the app comes back after a reminder was posted.
 */
public class ReminderScheduler {
    /**
     * Day counts are multiplied by this, so a day of 3 falls 259,200,000 ms after the start.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private final ReminderItem[] items;
    private ReminderTask task;

    public ReminderScheduler(ReminderItem[] items) {
        this.items = items;
    }

    public void setTask(ReminderTask task) {
        this.task = task;
    }

    public void schedule(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long start = prefs.getLong("reminder_start", 0);
        // A stored 0 means no start yet, so the first call pins the start to now and later calls
        // reuse it.
        if (start == 0) {
            start = now;
            prefs.edit().putLong("reminder_start", start).commit();
        }

        int last = -1;
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (int i = 0; i < items.length; i++) {
            long at = start + items[i].day * DAY_MS;
            if (at <= now) {
                last = i;
                continue;
            }
            Intent intent = new Intent(context, RemindService.class).putExtra("reminder_msg", items[i].message);
            // Request code i keeps each reminder's pending intent separate. FLAG_UPDATE_CURRENT
            // replaces the message of one made earlier with the same code.
            alarms.set(AlarmManager.RTC, at, PendingIntent.getService(context, i, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }

        if ("yes".equals(prefs.getString("reminder_service", null))) {
            prefs.edit().remove("reminder_service").commit();
            if (task != null && last >= 0) {
                task.index = last;
                task.run();
            }
        }
    }
}
