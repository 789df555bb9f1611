package ru.drasazo.marketplace.util;

import android.util.Log;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Binds observables to the setters of a view or fragment. Values reach the setter on the main
 * thread; clear drops every binding made so far, and the util can be bound again afterwards.
 */
public class RxBinderUtil {

    private final String tag;
    private final CompositeSubscription compositeSubscription = new CompositeSubscription();

    /**
     * The target only names the bindings in the log.
     */
    public RxBinderUtil(Object target) {
        // Only the simple name is kept, so no reference to the target is held.
        tag = target.getClass().getSimpleName();
    }

    /**
     * An error ends this binding only; it is logged under the target's name.
     */
    public <U> void bindProperty(Observable<U> observable, Action1<? super U> setter) {
        compositeSubscription.add(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(setter, error -> Log.e(tag, "Binding failed", error)));
    }

    public void clear() {
        // Unlike unsubscribe, clear leaves the set open for new bindings.
        compositeSubscription.clear();
    }
}
