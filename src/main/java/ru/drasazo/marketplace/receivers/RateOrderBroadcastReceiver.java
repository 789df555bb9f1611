/*
 * Carries an OrderRate inside a broadcast. When that broadcast is received, the rate is stored in
 * LaunchOptionsStore and LaunchActivity is opened. createIntent builds the broadcast, and
 * onReceive reacts only to that action.
 */
package ru.drasazo.marketplace.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.drasazo.marketplace.MyApplication;
import ru.drasazo.marketplace.activity.LaunchActivity;
import ru.drasazo.marketplace.data.LaunchOptionsStore;
import ru.drasazo.marketplace.model.OrderRate;

public class RateOrderBroadcastReceiver extends BroadcastReceiver {

    private static final String ACTION_RATE_ORDER = "ACTION_RATE_ORDER";
    private static final String ARG_ORDER_RATE = "order_rate";

    /**
     * The Intent names this receiver, as a broadcast to a manifest-declared receiver must from
     * Android 8 on.
     */
    public static Intent createIntent(OrderRate orderRate) {
        // Uses the application context, so the intent can be built without an Activity at hand.
        Intent intent = new Intent(MyApplication.getContext(), RateOrderBroadcastReceiver.class);
        intent.setAction(ACTION_RATE_ORDER);
        intent.putExtra(ARG_ORDER_RATE, orderRate);
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Intents without an action are ignored, and any other action also falls through with
        // nothing done.
        if (action == null) {
            return;
        }
        if (ACTION_RATE_ORDER.equals(action)) {
            OrderRate orderRate = intent.getParcelableExtra(ARG_ORDER_RATE);
            // The rate is stored before the activity starts; if the extra is missing, null is
            // stored.
            LaunchOptionsStore.get().setOrderRate(orderRate);
            context.startActivity(LaunchActivity.createIntent());
        }
    }
}
