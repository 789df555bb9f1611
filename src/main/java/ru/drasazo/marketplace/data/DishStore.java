/*
 * Static lookup of a dish by id, delegated to RealmManager.
 */
package ru.drasazo.marketplace.data;

import ru.drasazo.marketplace.model.Dish;

public class DishStore {

    public static Dish getById(long id) {
        return RealmManager.get().getDishById(id);
    }

}
