/*
 * Has no data subscriptions or state; it only fills the required hook with an empty body.
 */
package ru.drasazo.marketplace.viewmodel;

import rx.subscriptions.CompositeSubscription;

public class WebViewModel extends AbstractViewModel{

    public static final String TAG = "WebViewModel";

    public WebViewModel() {

    }

    @Override
    void subscribeToDataStoreInternal(CompositeSubscription compositeSubscription) {

    }
}
