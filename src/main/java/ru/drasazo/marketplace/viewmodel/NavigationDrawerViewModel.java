/*
 * Gives the navigation drawer snapshots of the current organization, the profile-enabled flag, the
 * multi-organization flag and all pages. Each getter queries its store when called and wraps the
 * value in a single-item Observable, so nothing updates after that emission. No store
 * subscriptions are kept, so subscribeToDataStoreInternal does nothing.
 */
package ru.drasazo.marketplace.viewmodel;

import java.util.List;

import ru.drasazo.marketplace.data.OrganizationStore;
import ru.drasazo.marketplace.data.PageStore;
import ru.drasazo.marketplace.data.UserStore;
import ru.drasazo.marketplace.model.Organization;
import ru.drasazo.marketplace.model.Page;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class NavigationDrawerViewModel extends AbstractViewModel {

    @Override
    void subscribeToDataStoreInternal(CompositeSubscription subscriptions) {
    }

    public Observable<Organization> getOrganization() {
        return Observable.just(OrganizationStore.get().getOrganization());
    }

    public Observable<Boolean> isProfileEnabled() {
        return Observable.just(UserStore.get().isEnabled());
    }

    public Observable<Boolean> isMultiOrganization() {
        return Observable.just(OrganizationStore.get().isMultiOrganization());
    }

    public Observable<List<Page>> getPages() {
        return Observable.just(PageStore.get().getAllPages());
    }
}
