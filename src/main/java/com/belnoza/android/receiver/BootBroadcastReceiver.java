/*
 * Runs on each broadcast it receives and reads the stored login and token through
 * PreferencesManager. Only when both pass the StringUtils.isEmpty check does it hand an
 * OfflineSyncBroadcastReceiver intent to AlarmScheduler. The first alarm is set two seconds ahead
 * on the elapsed-realtime clock and then repeats every AlarmManager.INTERVAL_HOUR.
 */
package com.belnoza.android.receiver;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.legacy.content.WakefulBroadcastReceiver;

import prefs.AlarmScheduler;
import prefs.PreferencesManager;
import util.StringUtils;

/**
 * On receipt (after boot), schedules the hourly offline sync if a login and token are stored.
 */
public class BootBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String usuarioLogin = PreferencesManager.getInstance(context).getString("UsuarioLogin");
        final String usuarioToken = PreferencesManager.getInstance(context).getToken();

        boolean usuarioLogado = !StringUtils.isEmpty(usuarioLogin) && !StringUtils.isEmpty(usuarioToken);

        if (usuarioLogado) {
            Intent it = new Intent(context, OfflineSyncBroadcastReceiver.class);

            // When AlarmScheduler.isScheduled already reports this intent, a repeated delivery
            // leaves the existing alarm alone.
            if (!AlarmScheduler.isScheduled(context, it)) {
                AlarmScheduler.schedule(context, it, SystemClock.elapsedRealtime() + 2000, AlarmManager.INTERVAL_HOUR);
            }
        }

        // Reached on every path, logged in or not, so the wakeful handling of the incoming intent
        // always ends.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }
}
