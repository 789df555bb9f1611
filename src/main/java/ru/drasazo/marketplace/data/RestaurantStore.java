/*
 * Static shortcuts that forward restaurant lookups to the shared RealmManager and return its live
 * Realm results unchanged.
 */
package ru.drasazo.marketplace.data;

import java.util.List;

import ru.drasazo.marketplace.model.Restaurant;

public class RestaurantStore {

    public static List<Restaurant> getAllRestaurants() {
        return RealmManager.get().getAllRestaurants();
    }

    public static List<Restaurant> getTakeawayRestaurants(long organizationId){
        return RealmManager.get().getTakeawayRestaurants(organizationId);
    }

    public static Restaurant getRestaurantById(long id){
        return RealmManager.get().getRestaurantById(id);
    }
}
