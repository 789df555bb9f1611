/*
 * Provides the order list and an order selection event. On subscription it fetches all orders for
 * the current organization and merges in the locally stored orders. Subscribers see both lists in
 * whichever order they arrive. A fetch error ends the stream quietly instead of reaching
 * subscribers.
 */
package ru.drasazo.marketplace.viewmodel;

import io.realm.RealmResults;

import ru.drasazo.marketplace.data.OrderStore;
import ru.drasazo.marketplace.data.OrganizationStore;
import ru.drasazo.marketplace.model.Order;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class OrderListViewModel extends AbstractViewModel {

    public static final String TAG = "OrderListViewModel";

    /**
     * Replays the latest results to new subscribers.
     */
    private BehaviorSubject<RealmResults<Order>> orders;
    /**
     * Not replayed: subscribers see only selections made after they subscribe.
     */
    private PublishSubject<Order> selectedOrder;

    public OrderListViewModel() {
        orders = BehaviorSubject.create();
        selectedOrder = PublishSubject.create();
    }

    @Override
    void subscribeToDataStoreInternal(CompositeSubscription subscriptions) {
        subscriptions.add(
                OrderStore.get().fetchAllOrders(OrganizationStore.get().getOrganizationId())
                        .mergeWith(Observable.just(OrderStore.get().getAllOrders()))
                        .onErrorResumeNext(Observable.empty())
                        .subscribe(orders::onNext)
        );
    }

    public Observable<RealmResults<Order>> getOrders() {
        return orders;
    }

    public void selectOrder(Order order) {
        selectedOrder.onNext(order);
    }

    public Observable<Order> getSelectedOrder() {
        return selectedOrder;
    }
}
