/*
 * Receives Firebase Cloud Messaging pushes and passes their display work to a job. Each message's
 * notification title and body, plus its data pairs, are flattened into a Bundle of strings. That
 * Bundle is scheduled as a one-off FcmJobService job, which decides what to show.
 */
package ru.drasazo.marketplace.fcm;

import android.os.Bundle;
import android.util.Log;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.UUID;

public class FcmMessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Only the event is logged, not the token itself.
        Log.d("FCM token", "new token received");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        GooglePlayDriver driver = new GooglePlayDriver(getApplicationContext());
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(driver);
        Bundle extras = extrasFromRemoteMessage(remoteMessage);
        // A random UUID tag makes each message its own job so it cannot replace a pending one;
        // FOREVER keeps the job across device restarts, and failures retry with exponential
        // backoff.
        Job job = dispatcher.newJobBuilder()
                .setService(FcmJobService.class)
                .setTag(uniqueJobId())
                .setExtras(extras)
                .setRecurring(false)
                .setLifetime(Lifetime.FOREVER)
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                .build();
        // mustSchedule throws if the job cannot be scheduled, unlike schedule, which returns a
        // result code.
        dispatcher.mustSchedule(job);
    }

    private Bundle extrasFromRemoteMessage(RemoteMessage remoteMessage) {
        Bundle bundle = new Bundle();

        // The title and body are stored under "title" and "message", the keys FcmJobService reads.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            String title = notification.getTitle();
            if (title != null)
                bundle.putString("title", title);

            String body = notification.getBody();
            if (body != null)
                bundle.putString("message", body);
        }

        Map<String, String> data = remoteMessage.getData();
        if (data != null) {
            // Data pairs are copied after the notification fields, so a data key "title" or
            // "message" overwrites the notification's value.
            for (Map.Entry<String, String> entry: data.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Entries with a null key or value are skipped rather than stored as nulls.
                if (key != null && value != null)
                    bundle.putString(entry.getKey(), entry.getValue());
            }
        }

        return bundle;
    }

    private static String uniqueJobId() {
        return UUID.randomUUID().toString();
    }
}
