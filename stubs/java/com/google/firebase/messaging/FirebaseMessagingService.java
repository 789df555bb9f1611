/**
 * Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessagingService (Google's push
 * service can't be had here): nothing delivers messages by itself; a caller hands one to
 * onMessageReceived of a created service.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
