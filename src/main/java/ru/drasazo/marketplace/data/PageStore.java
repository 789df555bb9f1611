/*
 * Loads pages from the network at most once per process after a success and serves later requests
 * from RealmManager. Both paths emit on the main thread.
 */
package ru.drasazo.marketplace.data;

import io.realm.RealmResults;

import java.util.List;

import ru.drasazo.marketplace.model.Page;
import ru.drasazo.marketplace.network.NetworkApi;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class PageStore {

    public static final String TAG = OrderStore.class.getSimpleName();

    private static PageStore mInstance;
    private NetworkApi networkApi = NetworkApi.get();
    private RealmManager realm = RealmManager.get();
    /**
     * Set only after a fetched list is saved, so a failed request leaves it false and the next
     * call asks the network again.
     */
    private boolean fetched = false;

    public static synchronized PageStore get() {
        if (mInstance == null) {
            mInstance = new PageStore();
        }
        return mInstance;
    }

    public Observable<RealmResults<Page>> fetchAllPages() {
        if (fetched) {
            // The pages are read on the calling thread; only the emission moves to the main
            // thread.
            return Observable.just(realm.getAllPages()).observeOn(AndroidSchedulers.mainThread());
        } else {
            return networkApi.getPages().observeOn(AndroidSchedulers.mainThread()).map((pages) -> {
                fetched = true;
                return realm.saveOrUpdatePages(pages);
            });
        }
    }

    public List<Page> getAllPages() { return realm.getAllPages(); }
}
