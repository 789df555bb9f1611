/*
 * Holds the state of one order screen. It merges a network fetch of the order with the cached copy
 * into a replaying order stream, derives the order's restaurant from that stream, and exposes
 * one-shot events for repeating the order, prompting a rating and reopening a pending rate from
 * launch options. Local edits to rating fields are saved through OrderStore and then re-emitted,
 * so the view sees them at once. Payment setup calls go to NetworkApi and are delivered on the
 * Android main thread.
 */
package ru.drasazo.marketplace.viewmodel;

import ru.drasazo.marketplace.data.BasketStore;
import ru.drasazo.marketplace.data.LaunchOptionsStore;
import ru.drasazo.marketplace.data.OrderStore;
import ru.drasazo.marketplace.data.OrganizationStore;
import ru.drasazo.marketplace.data.RestaurantStore;
import ru.drasazo.marketplace.model.Order;
import ru.drasazo.marketplace.model.OrderRate;
import ru.drasazo.marketplace.model.Restaurant;
import ru.drasazo.marketplace.model.basket.Basket;
import ru.drasazo.marketplace.model.payment.CloudPaymentsInfo;
import ru.drasazo.marketplace.model.payment.PaymentInfo;
import ru.drasazo.marketplace.network.NetworkApi;
import ru.drasazo.marketplace.util.Utils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class OrderViewModel extends AbstractViewModel {

    public static final String TAG = "OrderViewModel";

    private long mOrderId;
    /**
     * Replays the latest order to each new subscriber. repeatOrder and rateOrderIfNeeded read its
     * current value, so they do nothing until an order has arrived.
     */
    private BehaviorSubject<Order> orderObservable = BehaviorSubject.create();
    private BehaviorSubject<Restaurant> restaurantObservable = BehaviorSubject.create();
    private PublishSubject<Basket> createdBasket = PublishSubject.create();
    /**
     * Holds only the most recent updateOrderStatus call. Each call overwrites it, so
     * unsubscribeFromDataStore cancels just that last refresh.
     */
    private Subscription subscription;
    // show status, receiver, dialog for rate; non sticky event
    private PublishSubject<Order> rateOrder = PublishSubject.create();

    private PublishSubject<OrderRate> reopenOrderRate = PublishSubject.create();

    public OrderViewModel(long orderId) {
        mOrderId = orderId;
    }

    public long getmOrderId() {
        return mOrderId;
    }

    @Override
    void subscribeToDataStoreInternal(CompositeSubscription compositeSubscription) {
        // The cached copy is read once, when this chain is built, and can be shown before the
        // server answers. A failure is swallowed by onErrorResumeNext, which leaves
        // orderObservable on its last value.
        compositeSubscription.add(
                OrderStore.get().fetchOrder(mOrderId, OrganizationStore.get().getOrganizationId())
                .mergeWith(Observable.just(OrderStore.get().getOrder(mOrderId)))
                .onErrorResumeNext(Observable.empty())
                .subscribe(orderObservable::onNext)
        );

        // The cached order may be null, so nulls are dropped before the restaurant lookup.
        compositeSubscription.add(orderObservable
                .filter(order -> order != null)
                .map(order -> RestaurantStore.getRestaurantById(order.getRestaurantId()))
                .subscribe(restaurantObservable::onNext)
        );

        // Null rates are dropped, so only a stored rate reaches reopenOrderRate.
        // confirmReopenOrderRate stores null to clear it.
        compositeSubscription.add(LaunchOptionsStore.get().getOrderRate()
                .filter(orderRate -> orderRate != null)
                .subscribe(reopenOrderRate::onNext)
        );
    }

    public void updateOrderStatus() {
        subscription = OrderStore.get()
                .fetchOrder(mOrderId, OrganizationStore.get().getOrganizationId())
                .onErrorResumeNext(Observable.empty())
                .subscribe(orderObservable::onNext);
    }

    @Override
    public void unsubscribeFromDataStore() {
        if (subscription != null) {
            subscription.unsubscribe();
        }

        super.unsubscribeFromDataStore();
    }

    public Observable<Order> getOrder() {
        return orderObservable;
    }

    public Observable<Restaurant> getRestaurantObservable() {
        return restaurantObservable;
    }

    public Observable<Basket> getCreatedBasket() {
        return createdBasket;
    }

    /**
     * Repeats the latest order as a new basket in the restaurant's organization. The basket goes
     * to createdBasket, a PublishSubject, so only views already subscribed receive it.
     */
    public void repeatOrder() {
        Order order = orderObservable.getValue();
        if (order == null) {
            return;
        }
        final Restaurant restaurant = RestaurantStore.getRestaurantById(order.getRestaurantId());
        BasketStore.get()
                .repeatOrder(restaurant.getOrganizationId(), order.getId())
                .subscribe(createdBasket::onNext);
    }

    public void rateOrderIfNeeded() {
        Order order = orderObservable.getValue();
        if (order == null) {
            return;
        }

        // A client rate of "-1", set by setOrderHasRate(true), counts as non-empty, so the prompt
        // is skipped. setOrderHasRate(false) stores null and makes the prompt fire again.
        if (Utils.isEmpty(order.getClientRate())) {
            rateOrder.onNext(order);
        }
    }

    /**
     * Each payment setup returns the network call with delivery moved to the main thread, so
     * callers can touch views in their callbacks. The caller must subscribe to start it.
     */
    public Observable<CloudPaymentsInfo> initCloudPayment(Order order) {
        return NetworkApi.get().initCloudPayment(order)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PaymentInfo> initPayment(Order order, long paymentOptionId) {
        return NetworkApi.get().initPayment(order, paymentOptionId)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Order> getRateOrder() {
        return rateOrder;
    }
    public Observable<OrderRate> getReopenOrderRate() {
        return reopenOrderRate;
    }

    /**
     * Edits the stored order rather than the streamed one, saves it back and re-emits it, so both
     * the cache and orderObservable's subscribers see the change. Nothing happens if the store has
     * no such order.
     */
    public void setOrderHasRate(boolean hasRate) {
        final Order order = OrderStore.get().getOrder(mOrderId);
        if (order == null) {
            return;
        }
        if (hasRate) {
            order.setClientRate("-1");
        } else {
            order.setClientRate(null);
        }
        OrderStore.get().setOrder(order);
        orderObservable.onNext(order);
    }

    /**
     * Follows the same save-then-emit path as setOrderHasRate, updating the order's rate URL.
     */
    public void setRateUrl(String url) {
        final Order order = OrderStore.get().getOrder(mOrderId);
        if (order == null) {
            return;
        }
        order.setRateUrl(url);
        OrderStore.get().setOrder(order);
        orderObservable.onNext(order);
    }

    /**
     * Posts to the given URL only as an acknowledgement. The response is ignored and errors are
     * only printed.
     */
    public void confirmRateNotificationReceived(String rateUrl) {
        NetworkApi.get().post(rateUrl)
                .subscribe(object -> {
                }, Throwable::printStackTrace);
    }

    public void confirmReopenOrderRate() {
        LaunchOptionsStore.get().setOrderRate(null);
    }

}
