/*
 * Fetches orders from NetworkApi, saves them through RealmManager and reads them back from it.
 * Network results switch to the main thread before saving, so the writes and the emitted objects
 * belong to that thread. getOrder and getAllOrders read only the local store and make no network
 * call.
 */
package ru.drasazo.marketplace.data;

import android.util.Log;

import io.realm.RealmResults;

import ru.drasazo.marketplace.model.Order;
import ru.drasazo.marketplace.network.NetworkApi;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class OrderStore {

    public final static String TAG = OrderStore.class.getSimpleName();

    private static OrderStore mInstance;
    private NetworkApi networkApi = NetworkApi.get();
    private RealmManager realm = RealmManager.get();

    public static synchronized OrderStore get() {
        if (mInstance == null) {
            mInstance = new OrderStore();
        }
        return mInstance;
    }

    public Observable<Order> fetchOrder(long id, long order) {
        Log.d(TAG, String.format("fetchOrder: %d", id));
        // A null reply is filtered out, so the observable then completes without emitting and
        // nothing is saved.
        return networkApi.getOrder(id, order).filter(fetchedOrder -> fetchedOrder != null)
                .observeOn(AndroidSchedulers.mainThread())
                .map(realm::saveOrUpdateOrder).doOnError(Throwable::printStackTrace);
    }

    public Order getOrder(long id) {
        Log.d(TAG, String.format("getOrder: %d", id));
        return realm.getOrder(id);
    }

    public void setOrder(Order order) {
        realm.saveOrUpdateOrder(order);
    }

    public Observable<RealmResults<Order>> fetchAllOrders(long organizationId) {
        // Emits what saveOrUpdateOrders returns after storing the whole list.
        return networkApi.getOrders(organizationId).observeOn(AndroidSchedulers.mainThread()).map(realm::saveOrUpdateOrders);
    }

    public RealmResults<Order> getAllOrders() {
        return realm.getAllOrders();
    }
}
