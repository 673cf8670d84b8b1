/*
 * Turns each broadcast it receives into a start request for OfflineSyncService with no extras,
 * which makes the service run its full library sync.
 */
package com.lorsaren.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorsaren.android.service.OfflineSyncService;

public class OfflineSyncBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent it = new Intent(context, OfflineSyncService.class);
        context.startService(it);
    }
}
