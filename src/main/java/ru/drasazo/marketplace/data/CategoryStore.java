/*
 * Static lookup of a category by id, delegated to RealmManager with the flag set to true.
 */
package ru.drasazo.marketplace.data;

import ru.drasazo.marketplace.model.Category;

public class CategoryStore {

    public static Category getCategoryById(long id) {
        return RealmManager.get().getCategoryById(id, true);
    }
}
