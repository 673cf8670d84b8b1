/*
 * Hands every broadcast it receives to OfflineSyncService as queued work, ignoring that
 * broadcast's action and extras.
 */
package com.belnoza.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belnoza.android.service.OfflineSyncService;

public class OfflineSyncBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final Intent i = new Intent(context, OfflineSyncService.class);
        OfflineSyncService.enqueueWork(context, i);
    }
}
