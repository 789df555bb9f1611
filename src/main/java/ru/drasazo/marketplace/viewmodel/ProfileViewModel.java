/*
 * Exposes the user profile as a replaying stream that follows UserStore and is also refreshed by
 * an explicit fetch or a name change. A failed name change is kept on a replaying error stream.
 */
package ru.drasazo.marketplace.viewmodel;

import ru.drasazo.marketplace.data.OrganizationStore;
import ru.drasazo.marketplace.data.UserStore;
import ru.drasazo.marketplace.model.Organization;
import ru.drasazo.marketplace.model.User;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class ProfileViewModel extends AbstractViewModel {
    private BehaviorSubject<User> user = BehaviorSubject.create();
    /**
     * As a BehaviorSubject, it hands the last failure to any view that subscribes later.
     */
    private BehaviorSubject<Throwable> error = BehaviorSubject.create();

    @Override
    void subscribeToDataStoreInternal(CompositeSubscription compositeSubscription) {
        compositeSubscription.add(UserStore.get().getUserObservable().subscribe(
                user::onNext
        ));
    }

    public Observable<User> getUser() {
        return user.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetch failures are only printed, leaving the last user value in place.
     */
    public void updateUser() {
        UserStore.get().fetchUser()
                .subscribe(user::onNext, Throwable::printStackTrace);
    }

    public Observable<Throwable> getError() {
        return error;
    }

    public void setUserName(String name) {
        UserStore.get().setName(name)
                .subscribe(user -> this.user.onNext(user), throwable -> error.onNext(throwable));
    }

    public Organization getOrganization() {
        return OrganizationStore.get().getOrganization();
    }
}
