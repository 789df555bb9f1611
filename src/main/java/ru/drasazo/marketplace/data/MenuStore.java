/*
 * Lazily created singleton that reads an organization's categories from RealmManager and logs each
 * call. The RealmManager instance is taken once, when the store is built, and reused for every
 * query.
 */
package ru.drasazo.marketplace.data;

import android.util.Log;

import java.util.List;

import ru.drasazo.marketplace.model.Category;

public class MenuStore {

    public final static String TAG = MenuStore.class.getSimpleName();

    private static MenuStore mInstance;
    private RealmManager realm = RealmManager.get();

    private MenuStore() {}

    public static synchronized MenuStore get() {
        if (mInstance == null) {
            mInstance = new MenuStore();
        }
        return mInstance;
    }

    public List<Category> getCategoriesByOrganizationId(long organizationId) {
        Log.d(TAG, "getCategoriesByOrganizationId");
        return realm.getCategoriesByOrganizationId(organizationId);
    }

}
