/*
 * Schedules and checks the sync alarm through a broadcast PendingIntent with request code 0.
 * isScheduled looks it up with FLAG_NO_CREATE, which returns null instead of creating one, so it
 * only finds an alarm whose intent matches the one given to schedule.
 */
package prefs;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * The repeating broadcast alarm that starts the offline sync.
 */
public final class AlarmScheduler {

    private AlarmScheduler() {
    }

    public static boolean isScheduled(Context context, Intent intent) {
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null;
    }

    /**
     * firstTrigger is on the elapsed-realtime clock.
     */
    public static void schedule(Context context, Intent intent, long firstTrigger, long interval) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // The system may shift inexact repeats to batch them, and the wakeup type fires even while
        // the device sleeps.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTrigger, interval, pendingIntent);
    }
}
