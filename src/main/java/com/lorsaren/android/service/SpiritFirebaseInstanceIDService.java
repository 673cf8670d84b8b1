/*
 * Relays a refreshed instance token to in-process listeners. When the value obtained is non-null,
 * it is broadcast locally under this service's full class name with the extra "token".
 */
package com.lorsaren.android.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class SpiritFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        final String token = FirebaseInstanceId.getInstance().d();

        if (token != null) {
            Intent it = new Intent("com.lorsaren.android.service.SpiritFirebaseInstanceIDService");
            it.putExtra("token", token);
            LocalBroadcastManager.getInstance(this).sendBroadcast(it);
        }
    }
}
