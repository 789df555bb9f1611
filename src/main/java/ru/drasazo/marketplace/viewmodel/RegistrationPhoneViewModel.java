/*
 * Wraps phone number registration, turning the refreshing flag off on each result or failure and
 * publishing failures on a replaying error stream.
 */
package ru.drasazo.marketplace.viewmodel;

import ru.drasazo.marketplace.data.UserStore;
import ru.drasazo.marketplace.rx.FunctionResult;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class RegistrationPhoneViewModel extends AbstractViewModel {

    private BehaviorSubject<Throwable> error = BehaviorSubject.create();
    private BehaviorSubject<Boolean> refreshing = BehaviorSubject.create();

    @Override
    void subscribeToDataStoreInternal(CompositeSubscription compositeSubscription) {

    }

    /**
     * Nothing happens until the caller subscribes. The result arrives on the main thread, and
     * refreshing is set false in map before it is passed on, so the view sees the flag change
     * first.
     */
    public Observable<FunctionResult> createUser(String phoneNumber) {
        return  UserStore.get().createUser(phoneNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> {
                    refreshing.onNext(false);
                    return result;
                })
                .doOnError(throwable -> {
                    refreshing.onNext(false);
                    error.onNext(throwable);
                });
    }

    public BehaviorSubject<Throwable> getError() {
        return error;
    }

    public BehaviorSubject<Boolean> getRefreshing() {
        return refreshing;
    }
}
