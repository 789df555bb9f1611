/*
 * Looks up one restaurant by the id given at construction and relays it as the selection when
 * asked.
 */
package ru.drasazo.marketplace.viewmodel;

import ru.drasazo.marketplace.data.RestaurantStore;
import ru.drasazo.marketplace.model.Restaurant;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class RestaurantViewModel extends AbstractViewModel {

    private PublishSubject<Restaurant> selectedRestaurant = PublishSubject.create();
    private long id;

    public RestaurantViewModel(long id) {
        this.id = id;
    }

    @Override
    void subscribeToDataStoreInternal(CompositeSubscription compositeSubscription) {
        // nothing
    }

    public Observable<Restaurant> getRestaurant() {
        return Observable.just(RestaurantStore.getRestaurantById(id));
    }

    public void selectRestaurant() {
        // Looks the restaurant up again at selection time instead of reusing getRestaurant's
        // value, so it reflects the store at that moment.
        selectedRestaurant.onNext(RestaurantStore.getRestaurantById(id));
    }

    public Observable<Restaurant> getSelectedRestaurant() {
        return selectedRestaurant;
    }
}
