/*
 * Robolectric tests that hand data maps to FcmMessagingService.onMessageReceived and check what
 * the shadow NotificationManager records, how many local "order-notification" broadcasts fire, and
 * where a notification's content intent leads. For a rate push the intent starts LaunchActivity;
 * that intent, passed through TestShop.launch into MainActivity, starts OrderActivity for the
 * order, which opens the review page. Two rate pushes must stay separate, a status-only push posts
 * nothing, and an order_id that is not a number posts nothing at all.
 */
package ru.drasazo.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.drasazo.marketplace.activity.LaunchActivity;
import ru.drasazo.marketplace.activity.MainActivity;
import ru.drasazo.marketplace.activity.OrderActivity;
import ru.drasazo.marketplace.data.LaunchOptionsStore;
import ru.drasazo.marketplace.fcm.FcmMessagingService;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() {
        TestShop.start();
    }

    @Test
    public void rateOrderPushOpensTheOrderToRate() throws Exception {
        // TestShop.launch is called only for its effect here; its returned intent is not needed.
        TestShop.launch(null);
        // placeOrder returns the id of the new order, and that id is the only link between the
        // push and the screen it must open.
        long orderId = TestShop.placeOrder(null);
        push("order_id", String.valueOf(orderId), "review_url", "https://shop.example/review/" + orderId,
                "received_url", "/basket/orders/" + orderId + "/rate.json", "title", "Оцените заказ",
                "message", "Как вам заказ?");
        List<Notification> posted = notifications().getAllNotifications();
        // Exactly one notification is expected, with the push's title as its title.
        assertEquals(1, posted.size());
        assertEquals("Оцените заказ", posted.get(0).extras.getString(Notification.EXTRA_TITLE));

        // Sending the PendingIntent records the started activity on the application's shadow, not
        // on any activity, which is why the next line reads it from there.
        posted.get(0).contentIntent.send();
        TestShop.await(() -> true);
        Intent launchIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), launchIntent.getComponent().getClassName());
        // The launch intent is passed through TestShop.launch before MainActivity is built from
        // it, and MainActivity then starts OrderActivity with the pushed order id.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestShop.launch(launchIntent)).setup().get();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(orderId, rate.getLongExtra(OrderActivity.EXTRA_ORDER_ID, 0));

        // Built from that intent, OrderActivity at once starts an ACTION_VIEW intent for the
        // push's review_url.
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, rate).setup().get();
        Intent review = shadowOf(order).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals("https://shop.example/review/" + orderId, review.getDataString());
        // The device's FCM token must also appear in the log under the tag "FCM token".
        assertTrue(ShadowLog.getLogsForTag("FCM token").stream()
                .anyMatch(log -> log.msg.equals(FirebaseInstanceId.getInstance().getToken())));
    }

    /** Two orders' rate pushes at once: both are posted, and each opens the rating of its own order. */
    @Test
    public void eachRatePushOpensItsOwnOrder() throws Exception {
        TestShop.launch(null);
        // Two separate orders, so each push can carry its own id as its message text.
        long[] orders = {TestShop.placeOrder(null), TestShop.placeOrder(null)};
        for (long order : orders) {
            push("order_id", String.valueOf(order), "review_url", "https://shop.example/review/" + order,
                    "message", String.valueOf(order));
        }
        List<Notification> posted = notifications().getAllNotifications();
        assertEquals(2, posted.size());
        // Each notification's text is its order id, so after sending it the order rate held by
        // LaunchOptionsStore must have that same id. This fails if both notifications opened the
        // same order.
        for (Notification notification : posted) {
            notification.contentIntent.send();
            TestShop.await(() -> true);
            assertEquals(notification.extras.getString(Notification.EXTRA_TEXT),
                    String.valueOf(TestShop.first(LaunchOptionsStore.get().getOrderRate()).getId()));
        }
    }

    @Test
    public void otherPushBroadcastsAndPostsOnlyAMessage() {
        // A one-element array lets the anonymous receiver increment a counter declared in the
        // enclosing method.
        int[] broadcasts = new int[1];
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts[0]++;
            }
        }, new IntentFilter("order-notification"));

        // A push with only a status fires the broadcast but posts no notification.
        push("status", "delivery");
        assertEquals(1, broadcasts[0]);
        assertEquals(0, notifications().size());

        push("title", "Курьер в пути", "message", "Заказ уже едет");
        // Every push broadcasts, so the count reaches 2, while only this push, which has a title
        // and message, adds a notification.
        assertEquals(2, broadcasts[0]);
        assertEquals(1, notifications().size());
        assertEquals("Заказ уже едет", notifications().getAllNotifications().get(0).extras
                .getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void rateOrderPushWithoutUsableOrderIdPostsNothing() {
        // "5001a" does not parse as a number, so nothing is posted even though review_url and
        // message are present.
        push("order_id", "5001a", "review_url", "https://shop.example/review/5001", "message", "Как вам заказ?");
        assertEquals(0, notifications().size());
    }

    /**
     * Pairs the varargs as key then value; an odd count throws ArrayIndexOutOfBoundsException at
     * the missing value.
     */
    private static void push(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Each message goes to a newly created service, so no state stays in the service from one
        // push to the next.
        Robolectric.buildService(FcmMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        TestShop.await(() -> true);
    }

    /**
     * Shadow of the application's system NotificationManager, which lets tests read the
     * notifications that were posted.
     */
    private static org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
