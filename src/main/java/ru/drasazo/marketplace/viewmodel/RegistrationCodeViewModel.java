/*
 * Wraps code confirmation for registration and reports failures through replaying error and
 * refreshing streams, not only to the caller.
 */
package ru.drasazo.marketplace.viewmodel;

import ru.drasazo.marketplace.data.UserStore;
import ru.drasazo.marketplace.model.User;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class RegistrationCodeViewModel extends AbstractViewModel {

    private BehaviorSubject<Throwable> error = BehaviorSubject.create();
    private BehaviorSubject<Boolean> refreshing = BehaviorSubject.create();

    @Override
    void subscribeToDataStoreInternal(CompositeSubscription compositeSubscription) {

    }

    /**
     * Returned as the subject itself, so callers can also push values into it.
     */
    public BehaviorSubject<Throwable> getError() {
        return error;
    }

    public BehaviorSubject<Boolean> getRefreshing() {
        return refreshing;
    }

    public Observable<User> confirmCode(String code) {
        return UserStore.get().confirmCode(code)
                .observeOn(AndroidSchedulers.mainThread())
                .map(user -> user)
                .doOnError(throwable -> {
                    // Runs before the error reaches the caller's subscriber, so refreshing is
                    // already false and the error already published when onError fires.
                    refreshing.onNext(false);
                    error.onNext(throwable);
                });
    }
}
