package ru.drasazo.marketplace.util;

import android.os.Looper;

import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Represents a class that contains static utility methods for
 * creating {@link rx.Subscription}.
 */
public final class AndroidSubscriptions {

    private AndroidSubscriptions() {
        throw new AssertionError("No instances");
    }

    /**
     * Creates {@link rx.Subscription} which executes a given action on main thread
     *
     * @param unsubscribed action to run when unsubscribed
     * @return the created subscription
     */
    public static Subscription unsubscribeInUiThread(final Action0 unsubscribed) {
        // The action runs on the main thread whatever thread unsubscribes.
        return Subscriptions.create(() -> {
            // Already on the main thread: run at once, with no scheduling delay.
            if(Looper.getMainLooper() == Looper.myLooper()) {
                unsubscribed.call();
            } else {
                // From another thread the action is posted to the main looper and the worker is
                // released after it runs.
                final Scheduler.Worker worker = AndroidSchedulers.mainThread().createWorker();
                worker.schedule(() -> {
                    unsubscribed.call();
                    worker.unsubscribe();
                });
            }
        });
    }
}
