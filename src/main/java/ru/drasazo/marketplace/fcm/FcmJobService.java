/*
 * Runs the work scheduled for each push message and turns its string extras into what the user
 * sees. A payload with review_url, order_id and message becomes a rate-order notification whose
 * tap fires a broadcast built from an OrderRate. Any other payload sends the in-app
 * "order-notification" local broadcast, and also shows a plain notification when it has a message.
 * Both notification paths use one builder, register the same channel on Android O and newer, and
 * take ids from a counter shared across the process.
 */
package ru.drasazo.marketplace.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import java.util.concurrent.atomic.AtomicInteger;

import ru.drasazo.marketplace.MyApplication;
import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.model.OrderRate;
import ru.drasazo.marketplace.receivers.RateOrderBroadcastReceiver;

public class FcmJobService extends JobService {

    /**
     * Static, so every job instance in the process draws from one counter, and AtomicInteger lets
     * concurrent jobs take ids without a lock.
     */
    private static final AtomicInteger sLastNotificationId =
            new AtomicInteger((int) (System.currentTimeMillis() / 1000));

    @Override
    public boolean onStartJob(JobParameters params) {
        // With no extras the job shows nothing and sends no broadcast.
        Bundle extras = params.getExtras();
        if (extras != null) {
            // The rate check comes first because a rate payload also has "message" and would
            // otherwise take the plain path; rate payloads also skip the order broadcast.
            if (isOrderRateNotification(extras)) {
                sendRateOrderNotification(extras);
            } else {
                // Every non-rate payload triggers the in-app broadcast, even one with no message
                // to show.
                sendOrderBroadcastNotification();
                if (isMessageNotification(extras))
                    sendMessageNotification(extras);
            }
        }
        // Returning false tells the dispatcher all work finished on this call, so no later
        // jobFinished call is needed.
        return false;
    }

    private void sendOrderBroadcastNotification() {
        Intent intent = new Intent("order-notification");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendRateOrderNotification(Bundle extras) {
        Long orderId;
        // A missing or non-numeric order_id yields null here, and then no notification is shown at
        // all.
        if ((orderId = parseLong(extras)) == null)
            return;

        String url = extras.getString("review_url");
        String nextUrl = extras.getString("received_url");
        String title = extras.getString("title");
        String message = extras.getString("message");
        // A missing message becomes empty text, and a missing title is replaced inside
        // notification().
        Notification notification = notification(message != null ? message : "", title, rateOrderPendingIntent(orderId, url, nextUrl));

        NotificationManager manager = notificationManager(this);
        int notificationId = uniqueNotificationId();
        // On O and newer a notification is only shown through a channel; this registers the
        // channel whose id, the package name, matches the one the builder uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // For Android Oreo and newer
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationChannel channel = createNotificationChannel(sound);
            manager.createNotificationChannel(channel);
        } else { // for older versions
            // FLAG_INSISTENT makes the sound repeat until the notification is cancelled or the
            // shade is opened, standing in for the channel's high importance.
            notification.flags |= Notification.FLAG_INSISTENT;
        }
        // A fresh id per call means each push adds another notification instead of replacing the
        // last one.
        manager.notify(notificationId, notification);
    }

    /**
     * Same channel and id handling as the rate path, but with no content intent, so tapping it
     * opens nothing.
     */
    private void sendMessageNotification(Bundle extras) {
        String title = extras.getString("title");
        String message = extras.getString("message");
        Notification notification = notification(message != null ? message : "", title, null);

        NotificationManager manager = notificationManager(this);
        int notificationId = uniqueNotificationId();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // For Android Oreo and newer
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationChannel channel = createNotificationChannel(sound);
            manager.createNotificationChannel(channel);
        } else { // for older versions
            notification.flags |= Notification.FLAG_INSISTENT;
        }
        manager.notify(notificationId, notification);
    }

    /**
     * Shorthand that uses the default title and no tap action.
     */
    private Notification notification(String message) {
        return notification(message, null, null);
    }

    private Notification notification(String message, String title, PendingIntent intent) {
        // A null title falls back to the application_name string.
        title = title != null ? title : getString(R.string.application_name);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The channel id passed is the package name, the same id createNotificationChannel
        // registers; on versions before O the compat builder ignores it.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, getApplication().getPackageName())
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.organization_icon)
                .setAutoCancel(true)
                .setSound(notificationSound);

        // The content intent is optional; without one, tapping fires nothing.
        if (intent != null)
            notificationBuilder.setContentIntent(intent);
        return notificationBuilder.build();
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private NotificationChannel createNotificationChannel(Uri notificationSound) {
        // High importance lets the notification appear as a heads-up banner with sound.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(getPackageName(), getString(R.string.app_name), importance);
        channel.setLightColor(Color.RED);
        channel.enableLights(true);
        // The attributes mark the sound as notification sonification, so the channel plays it on
        // the notification stream.
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
        channel.setSound(notificationSound, audioAttributes);
        return channel;
    }

    private PendingIntent rateOrderPendingIntent(long id, String url, String nextUrl) {
        // The order id and both URLs travel inside the OrderRate from which
        // RateOrderBroadcastReceiver builds the intent.
        OrderRate orderRate = new OrderRate(id, url, nextUrl);
        Intent intent = RateOrderBroadcastReceiver.createIntent(orderRate);
        // The order id is the request code, so each order's notification keeps its own
        // PendingIntent; FLAG_UPDATE_CURRENT refreshes the extras of the same order's one.
        return PendingIntent.getBroadcast(MyApplication.getContext(), (int) id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * All three keys are required; for example a payload with review_url and order_id but no
     * message takes the other branch, sends the order broadcast and shows nothing.
     */
    private static boolean isOrderRateNotification(Bundle extras) {
        return extras.containsKey("review_url") && extras.containsKey("order_id") && extras.containsKey("message");
    }

    private static boolean isMessageNotification(Bundle extras) {
        return extras.containsKey("message");
    }

    /**
     * Long.parseLong throws NumberFormatException for null or text such as "12a"; the exception is
     * caught and null is returned, while "42" gives 42.
     */
    private static Long parseLong(Bundle extras) {
        Long orderId = null;
        try {
            orderId = Long.parseLong(extras.getString("order_id"));
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }
        return orderId;
    }

    private static NotificationManager notificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static int uniqueNotificationId() {
        // Counts on from the clock's seconds at start, so two notifications never share an id.
        return sLastNotificationId.incrementAndGet();
    }

    /**
     * Returning false asks the dispatcher not to reschedule a job that is stopped early.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
