/*
 * Supplies snapshots of all restaurants and organizations from their stores and relays the chosen
 * restaurant to the view. It subscribes to no data.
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

public class RestaurantListViewModel extends AbstractViewModel {

    /**
     * Not replayed: a view subscribing after the choice misses it.
     */
    private PublishSubject<Restaurant> selectedRestaurant = PublishSubject.create();

    @Override
    void subscribeToDataStoreInternal(CompositeSubscription compositeSubscription) {
        // nothing
    }

    /**
     * The list is read when this method is called, so later store changes need a new call.
     */
    public Observable<List<Restaurant>> getRestaurants() {
        return Observable.just(RestaurantStore.getAllRestaurants());
    }

    public Observable<List<Organization>> getOrganizations() {
        return Observable.just(OrganizationStore.get().getOrganizations());
    }

    public void selectRestaurant(Restaurant restaurant) {
        selectedRestaurant.onNext(restaurant);
    }

    public Observable<Restaurant> getSelectedRestaurant() {
        return selectedRestaurant;
    }
}
