/**
 * Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessagingService (Google's push
 * service can't be had here): nothing delivers messages by itself; a caller hands one to
 * onMessageReceived of a created service.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseMessagingService extends Service {
    /**
     * The instance-id token the services of this process were told, so each token is told once.
     */
    private static String toldToken;

    /**
     * The instance-id stand-in makes one token per process; the first service created is told it
     * as a new token.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        String token = FirebaseInstanceId.getInstance().getToken();
        if (!token.equals(toldToken)) {
            toldToken = token;
            onNewToken(token);
        }
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
