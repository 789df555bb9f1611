/*
 * Drives the delivery step of checkout: choosing courier or pickup, checking the delivery
 * constructor held by BasketStore, and uploading it. Courier and pickup availability are combined
 * into DeliveryTypeAvailable, which sets the default type unless the constructor already records
 * takeaway or an address. continueOrder feeds a chain that checks the constructor and uploads it
 * with retries. getOrderContinueSuccessful fires only when the returned basket has none of the
 * blocking validation codes. subscribeToDataStoreInternal must run before continueOrder, because
 * orderContinue is a PublishSubject and earlier events are lost.
 */
package ru.drasazo.marketplace.viewmodel;

import java.io.IOException;

import retrofit2.adapter.rxjava.HttpException;

import ru.drasazo.marketplace.data.BasketStore;
import ru.drasazo.marketplace.data.OrganizationStore;
import ru.drasazo.marketplace.data.RestaurantStore;
import ru.drasazo.marketplace.model.Delivery;
import ru.drasazo.marketplace.model.basket.Basket;
import ru.drasazo.marketplace.model.basket.BasketValidationMessage;
import ru.drasazo.marketplace.util.RetryWithDelay;
import ru.drasazo.marketplace.util.Utils;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class OrderDeliveryViewModel extends AbstractViewModel {

    public static final String TAG = "OrderDeliveryViewModel";
    public static final String NETWORK_ERROR = "network_error";
    public static final String SERVER_ERROR = "server_error";
    public static final String UNKNOWN_ERROR = "unknown_error";

    private BehaviorSubject<Delivery> deliveryType;
    private PublishSubject<Void> orderContinue;
    private PublishSubject<Void> orderContinueSuccessful;
    private BehaviorSubject<Boolean> hasDeliveryObservable;
    private BehaviorSubject<Boolean> hasTakeawayObservable;
    private BehaviorSubject<DeliveryTypeAvailable> deliveryTypeAvailable;
    private PublishSubject<String> connectionError;
    private BehaviorSubject<Boolean> isLoading;

    public OrderDeliveryViewModel() {
        // Starts as courier, matching the reset at the start of subscribeToDataStoreInternal.
        deliveryType = BehaviorSubject.create(Delivery.COURIER);
        deliveryTypeAvailable = BehaviorSubject.create();
        orderContinue = PublishSubject.create();
        orderContinueSuccessful = PublishSubject.create();
        // Courier availability starts true, and nothing in this class emits another value.
        hasDeliveryObservable = BehaviorSubject.create(true);
        hasTakeawayObservable = BehaviorSubject.create();
        connectionError = PublishSubject.create();
        isLoading = BehaviorSubject.create(false);
    }

    @Override
    void subscribeToDataStoreInternal(CompositeSubscription subscriptions) {
        // Resets both the emitted type and the constructor's takeaway flag to courier before
        // availability is worked out.
        setDeliveryType(Delivery.COURIER);
        // Pickup is offered where the organization has restaurants with a takeaway zone.
        hasTakeawayObservable.onNext(!RestaurantStore.getTakeawayRestaurants(
                OrganizationStore.get().getOrganizationId()).isEmpty());

        // combineLatest waits until both flags have a value; the takeaway flag is set just above,
        // so a result comes at once. For example, delivery true and takeaway false give
        // ONLY_COURIER.
        subscriptions.add(Observable.combineLatest(hasDeliveryObservable, hasTakeawayObservable, (d, t) -> {
            if (d) {
                return t ? DeliveryTypeAvailable.COURIER_AND_PICKUP : DeliveryTypeAvailable.ONLY_COURIER;
            } else {
                return t ? DeliveryTypeAvailable.ONLY_PICKUP : DeliveryTypeAvailable.NONE;
            }
        }).subscribe(deliveryTypeAvailable::onNext));
        subscriptions.add(deliveryTypeAvailable.map(type -> {
            Basket deliveryConstructor = BasketStore.get().getDeliveryConstructor();
            // With no choice recorded yet (not takeaway, no address), a single available mode is
            // picked. Both or neither give NONE, which the subscriber ignores, so the current type
            // stays.
            if ( !deliveryConstructor.isTakeaway() && deliveryConstructor.getBasketAddress() == null) {
                switch (type) {
                    case ONLY_COURIER:
                        return Delivery.COURIER;
                    case ONLY_PICKUP:
                        return Delivery.PICKUP;
                    default:
                        return Delivery.NONE;
                }
            } else {
                // A recorded choice wins: takeaway means pickup, otherwise the existing address
                // means courier.
                return deliveryConstructor.isTakeaway()? Delivery.PICKUP : Delivery.COURIER;
            }
        }).subscribe((type) -> {
            if ( type != Delivery.NONE ) {
                deliveryType.onNext(type);
            }
        }));

        // Each continue click becomes an inner observable; a null basket marks a failed local
        // check, so the subscriber below stops without signalling success.
        Observable<Observable<Basket>> basketUpdate = orderContinue.map((v) -> {
            Basket basket = BasketStore.get().requireBasket();
            Basket deliveryConstructor = BasketStore.get().getDeliveryConstructor();
            // Pickup needs a delivery zone id.
            if ( deliveryConstructor.isTakeaway() && Utils.isEmpty(deliveryConstructor.getDeliveryZoneId())) {
                return Observable.<Basket>just(null);
            } else if ( !deliveryConstructor.isTakeaway() &&
                    ( deliveryConstructor.getBasketAddress() == null ||
                            Utils.isEmpty(deliveryConstructor.getBasketAddress().getAddress())
                    )) {
                return Observable.<Basket>just(null);
            } else if ( !deliveryConstructor.isTakeaway() && containsValidationMessages(basket) ) {
                return Observable.<Basket>just(null);
            } else if ( Utils.isEmpty(deliveryConstructor.getContactName()) || Utils.isEmpty(deliveryConstructor.getContactPhone()) ) {
                return Observable.<Basket>just(null);
            } else {
                // RetryWithDelay(3, 1500) wraps the upload. On final failure, loading is cleared
                // and the error is classed as network (IOException), server (HttpException) or
                // unknown, then swallowed so the outer chain stays subscribed.
                return BasketStore.get().putDeliveryConstructor()
                        .retryWhen(new RetryWithDelay(3, 1500))
                        .doOnError(error -> {
                            isLoading.onNext(false);
                            String errorCode;
                            if (error instanceof IOException) {
                                errorCode = NETWORK_ERROR;
                            } else if (error instanceof HttpException) {
                                errorCode = SERVER_ERROR;
                            } else {
                                errorCode = UNKNOWN_ERROR;
                            }
                            connectionError.onNext(errorCode);
                        })
                        .onErrorResumeNext(Observable.empty());
            }
        });

        subscriptions.add(
                Observable.switchOnNext(basketUpdate
                        .doOnNext(observable -> isLoading.onNext(true)))
                .subscribe(basket -> {
                    // Cleared for every emitted basket, including the null from a failed local
                    // check.
                    isLoading.onNext(false);
                    if ( basket == null ) return;
                    // The basket returned by the server is checked again, so blocking codes stop
                    // the success event even after a successful upload.
                    if ( containsValidationMessages(basket) ) return;

                    orderContinueSuccessful.onNext(null);
                }));
    }

    public void setDeliveryType(Delivery type) {
        deliveryType.onNext(type);
        // Records the takeaway flag that the default-type and validation steps read back from the
        // constructor.
        BasketStore.get()
                .getDeliveryConstructor()
                .setTakeaway(type == Delivery.PICKUP);
    }

    public Observable<Delivery> getDeliveryType() {
        return deliveryType;
    }

    public void continueOrder() {
        orderContinue.onNext(null);
    }

    public Observable<Void> getOrderContinueSuccessful() {
        return orderContinueSuccessful;
    }

    public Observable<DeliveryTypeAvailable> getDeliveryTypeAvailable() {
        return deliveryTypeAvailable;
    }

    public Observable<String> getConnectionError() {
        return connectionError;
    }

    public Observable<Boolean> getIsLoading() {
        return isLoading;
    }

    /**
     * Returns true at the first message whose code is one of the four zone or address codes; any
     * other code does not block.
     */
    private boolean containsValidationMessages(Basket basket) {
        for (BasketValidationMessage message : basket.getValidationMessages()) {
            switch (message.getCode()) {
                case "no_delivery_zone":
                case "no_delivery_zone_auto":
                case "delivery_at_no_delivery_zone":
                case "address_empty":
                    return true;
            }
        }
        return false;
    }

    /**
     * Each combination of courier and pickup availability.
     */
    public enum DeliveryTypeAvailable {
        NONE,
        ONLY_COURIER,
        ONLY_PICKUP,
        COURIER_AND_PICKUP
    }

}
