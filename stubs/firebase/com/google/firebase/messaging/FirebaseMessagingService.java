/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, which no registry here serves:
 * a plain Service whose two callbacks the app overrides. No push service delivers to it here;
 * whoever plays that part calls onNewToken and onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
