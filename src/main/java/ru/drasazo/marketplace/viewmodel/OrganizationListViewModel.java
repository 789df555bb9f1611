/*
 * Lists organizations and restaurants from their stores and relays the user's organization choice
 * to the view. It keeps no data subscriptions.
 */
package ru.drasazo.marketplace.viewmodel;

import java.util.List;

import ru.drasazo.marketplace.data.OrganizationStore;
import ru.drasazo.marketplace.data.RestaurantStore;
import ru.drasazo.marketplace.model.Organization;
import ru.drasazo.marketplace.model.Restaurant;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class OrganizationListViewModel extends AbstractViewModel {

    /**
     * Not replayed: only subscribers present when selectOrganization runs see the choice.
     */
    private PublishSubject<Organization> selectedOrganization = PublishSubject.create();

    @Override
    void subscribeToDataStoreInternal(CompositeSubscription compositeSubscription) {

    }

    /**
     * Reads the store when this method is called, so the observable carries that snapshot and
     * later store changes are not pushed.
     */
    public Observable<List<Organization>> getOrganizations() {
        return Observable.just(OrganizationStore.get().getOrganizations());
    }

    public void selectOrganization(Organization organization) {
        selectedOrganization.onNext(organization);
    }

    public Observable<Organization> getSelectedOrganization() {
        return selectedOrganization;
    }

    public Observable<List<Restaurant>> getRestaurants() {
        return Observable.just(RestaurantStore.getAllRestaurants());
    }
}
