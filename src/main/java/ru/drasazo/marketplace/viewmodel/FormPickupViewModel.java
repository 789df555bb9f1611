/*
 * Backs a pickup form by keeping the delivery constructor's delivery zone id in step with one of
 * the organization's takeaway restaurants. The constructor copies the zone id from the current
 * basket into the delivery constructor. getSelectedRestaurant then maps that id back to a list
 * position, and selectRestaurant writes a new id by position. The takeaway list is fetched again
 * on every call, so positions match only while that list keeps its order.
 */
package ru.drasazo.marketplace.viewmodel;

import java.util.List;

import ru.drasazo.marketplace.data.BasketStore;
import ru.drasazo.marketplace.data.OrganizationStore;
import ru.drasazo.marketplace.data.RestaurantStore;
import ru.drasazo.marketplace.model.Restaurant;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class FormPickupViewModel {

    /**
     * Replays its latest value and starts true, so the error shows until a zone id is known,
     * either at construction or after a selection.
     */
    private BehaviorSubject<Boolean> errorVisibleObservable = BehaviorSubject.create(true);

    public FormPickupViewModel() {
        Long deliveryZoneId = BasketStore.get().requireBasket().getDeliveryZoneId();
        BasketStore.get().getDeliveryConstructor().setDeliveryZoneId(deliveryZoneId);
        if ( deliveryZoneId != null) {
            errorVisibleObservable.onNext(false);
        }
    }

    public Observable<Integer> getSelectedRestaurant() {
        Long deliveryZoneId = BasketStore.get().getDeliveryConstructor().getDeliveryZoneId();
        if ( deliveryZoneId == null ) {
            // -1 means no selection, the same result as when no restaurant's zone matches.
            return Observable.just(-1);
        }
        List<Restaurant> restaurants = RestaurantStore.getTakeawayRestaurants(OrganizationStore.get().getOrganizationId());
        for (Restaurant r : restaurants) {
            if ( r.getDeliveryZoneId() == deliveryZoneId ) {
                return Observable.just(restaurants.indexOf(r));
            }
        }
        return Observable.just(-1);
    }

    public Observable<List<Restaurant>> getRestaurants() {
        return Observable.just(RestaurantStore.getTakeawayRestaurants(OrganizationStore.get().getOrganizationId()));
    }

    public void selectRestaurant(int position) {
        List<Restaurant> restaurants = RestaurantStore.getTakeawayRestaurants(OrganizationStore.get().getOrganizationId());
        // The position is expected to index the list returned by getRestaurants; the chosen
        // restaurant's zone becomes the constructor's zone.
        long deliveryZoneId = restaurants.get(position).getDeliveryZoneId();
        BasketStore.get().getDeliveryConstructor().setDeliveryZoneId(deliveryZoneId);
        errorVisibleObservable.onNext(false);
    }

    public Observable<Boolean> isErrorVisible() {
        return errorVisibleObservable;
    }
}
