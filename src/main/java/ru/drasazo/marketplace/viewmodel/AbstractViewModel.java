package ru.drasazo.marketplace.viewmodel;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the view models. The screen calls subscribeToDataStore when it starts showing data,
 * unsubscribeFromDataStore when it stops, and dispose when it is destroyed.
 */
public abstract class AbstractViewModel {

    private final CompositeSubscription compositeSubscription = new CompositeSubscription();

    public void subscribeToDataStore() {
        // A second call without unsubscribing in between adds a second set of subscriptions.
        subscribeToDataStoreInternal(compositeSubscription);
    }

    /**
     * Ends every subscription made so far; the view model can subscribe again afterwards.
     */
    public void unsubscribeFromDataStore() {
        // clear keeps the set usable, so the screen can subscribe again when it shows data.
        compositeSubscription.clear();
    }

    /**
     * After this, a subscription added by a new subscribeToDataStore ends at once.
     */
    public void dispose() {
        // Unlike clear, unsubscribe is final, and anything added later ends at once.
        compositeSubscription.unsubscribe();
    }

    /**
     * Subscribes the view model to its stores; every subscription goes into the given one.
     */
    abstract void subscribeToDataStoreInternal(CompositeSubscription compositeSubscription);
}
