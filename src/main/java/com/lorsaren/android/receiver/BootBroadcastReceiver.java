package com.lorsaren.android.receiver;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.lorsaren.android.util.AlarmScheduler;
import com.lorsaren.android.util.ConfiguracoesUtil;
import com.lorsaren.android.util.Preferences;
import com.lorsaren.android.util.StringUtils;

/**
 * On receipt, schedules the hourly offline sync if a login and token are stored and syncing is
 * allowed.
 */
public class BootBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String usuarioLogin = Preferences.obterString(context, "UsuarioLogin");
        final String usuarioToken = Preferences.obterString(context, "UsuarioToken");

        boolean usuarioLogado = !StringUtils.isVazio(usuarioLogin) && !StringUtils.isVazio(usuarioToken);

        if (usuarioLogado && ConfiguracoesUtil.podeSincronizar(context)) {
            Intent it = new Intent("com.lorsaren.android.receiver.OfflineSyncBroadcastReceiver");

            // Skipped when an alarm is already set, so repeated broadcasts do not stack alarms.
            if (!AlarmScheduler.estaAgendado(context, it)) {
                // First run 2 s from now, then hourly.
                AlarmScheduler.agendar(context, it, System.currentTimeMillis() + 2000, AlarmManager.INTERVAL_HOUR);
            }
        }

        // Reached on every path, scheduled or not.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }
}
