/*
 * Keeps one cached basket per organization and keeps it in step with the server through RxJava
 * observables. selectBasket or repeatOrder sets organizationId, which keys every cache lookup, and
 * resets the delivery constructor. Most other calls send a request through NetworkApi and route
 * the reply through passToBasketStream. That method caches the reply, emits it on basketStream and
 * corrects the user's payment type. Basket-level replies take their item list from the cache, item
 * replies are merged into it, and promo code replies also push their meta to metaStream.
 */
package ru.drasazo.marketplace.data;

import android.util.Log;
import android.util.LongSparseArray;

import java.util.List;

import ru.semkin.yandexplacepicker.PlaceParcelable;
import ru.drasazo.marketplace.model.Order;
import ru.drasazo.marketplace.model.User;
import ru.drasazo.marketplace.model.basket.Basket;
import ru.drasazo.marketplace.model.basket.BasketAddress;
import ru.drasazo.marketplace.model.basket.BasketItem;
import ru.drasazo.marketplace.model.basket.BasketWithMeta;
import ru.drasazo.marketplace.model.basket.meta.BasketMeta;
import ru.drasazo.marketplace.network.NetworkApi;
import ru.drasazo.marketplace.rx.FunctionResult;
import ru.drasazo.marketplace.util.RetryWithDelay;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class BasketStore {
    private static BasketStore mInstance;
    private static final String TAG = BasketStore.class.getSimpleName();
    private NetworkApi networkApi = NetworkApi.get();
    /**
     * Cached basket per organization id; written only by the two passToBasketStream methods and
     * read through organizationId.
     */
    private LongSparseArray<Basket> baskets;
    /**
     * Copied from OrganizationStore by selectBasket and repeatOrder; stays 0 until one of them
     * runs, so earlier lookups use key 0.
     */
    private long organizationId;

    /**
     * A PublishSubject, so a subscriber sees only meta emitted after it subscribes.
     */
    private PublishSubject<BasketMeta> metaStream;
    /**
     * A BehaviorSubject, so a new subscriber first receives the last basket passed through
     * passToBasketStream.
     */
    private BehaviorSubject<Basket> basketStream;

    /**
     * Separate Basket holding the current basket's id plus whatever fields callers set through
     * getDeliveryConstructor; putDeliveryConstructor sends it as the request body.
     */
    private Basket deliveryConstructor;

    /**
     * Set by saveAddressLatLng; when both are non-null, selectBasket posts them as the address of
     * each basket it newly creates.
     */
    private Double latitude;
    private Double longitude;

    private BasketStore() {
        Log.d(TAG, "constructor");
        baskets = new LongSparseArray<>();
        basketStream = BehaviorSubject.create();
        metaStream = PublishSubject.create();
    }

    /**
     * Lazily builds the single instance; synchronized so concurrent first calls create only one.
     */
    public synchronized static BasketStore get() {
        if (mInstance == null) {
            mInstance = new BasketStore();
        }
        return mInstance;
    }

    /**
     * Switches to the organization, then emits its cached basket, or creates one on the server
     * when none is cached. Creation errors are printed and resubscribed through
     * RetryWithDelay(500). With saved coordinates, the emitted basket is the one returned after
     * posting them as its address.
     */
    public Observable<Basket> selectBasket(long organizationId) {
        return OrganizationStore.get().selectOrganization(organizationId).flatMap(functionResult -> {
            if (functionResult.isSuccess()) {
                // Read back from OrganizationStore, which selectOrganization has just set to the
                // same id.
                this.organizationId = OrganizationStore.get().getOrganizationId();

                // A fresh constructor, so delivery fields set for the previous basket do not carry
                // over; only the id is copied in.
                deliveryConstructor = new Basket();

                Basket basket = baskets.get(organizationId);
                if (basket != null) {
                    deliveryConstructor.setId(basket.getId());
                    // Re-emitting the cached basket lets basketStream subscribers see the switch
                    // and re-checks the payment type.
                    passToBasketStream(basket);
                    return Observable.just(basket);
                } else {
                    return networkApi.createBasket(organizationId).flatMap(createdBasket -> {
                        deliveryConstructor.setId(createdBasket.getId());
                        // Has to cache the new basket before postAddressLatLng, because putBasket
                        // looks up its id in the cache and would otherwise complete empty.
                        passToBasketStream(createdBasket);
                        if (latitude != null && longitude != null) {
                            return postAddressLatLng(latitude, longitude);
                        } else {
                            return Observable.just(createdBasket);
                        }
                    }).doOnError(Throwable::printStackTrace).retryWhen(new RetryWithDelay(500));
                }
            } else {
                // Thrown inside flatMap, so RxJava delivers it to the subscriber as onError.
                throw new IllegalStateException("Organization is not selected");
            }
        });
    }

    public Observable<Basket> repeatOrder(long organizationId, long orderId) {
        // The returned observable is never subscribed, but the organization still changes because
        // selectOrganization stores the id when called.
        OrganizationStore.get().selectOrganization(organizationId);
        this.organizationId = OrganizationStore.get().getOrganizationId();
        // As on a selection, delivery fields start afresh, for the new basket.
        deliveryConstructor = new Basket();
        // Creates a basket from the given order, replacing any cached basket for the organization.
        // The constructor id is set before passToBasketStream emits, so subscribers see a matching
        // constructor.
        return networkApi.createBasket(organizationId, orderId)
                .doOnError(Throwable::printStackTrace)
                .retryWhen(new RetryWithDelay(500))
                .doOnNext(basket -> deliveryConstructor.setId(basket.getId()))
                .doOnNext(this::passToBasketStream);
    }

    /**
     * Waits for the user fetch, then reuses the cached basket or creates one. Unlike selectBasket,
     * it neither resets the delivery constructor nor retries.
     */
    public Observable<Basket> createOrGetBasket() {
        return UserStore.get().fetchUser().flatMap(user -> {
            Basket basket = baskets.get(organizationId);
            if (basket != null) {
                return Observable.just(basket);
            } else {
                return networkApi.createBasket(organizationId).doOnNext(this::passToBasketStream);
            }
        });
    }

    /**
     * Always creates a new basket after the user fetch, replacing the cached one.
     */
    public Observable<Basket> createBasket() {
        return UserStore.get().fetchUser().flatMap(user -> networkApi.createBasket(organizationId).doOnNext(this::passToBasketStream));
    }

    public Observable<Basket> getBasketStream() {
        return basketStream;
    }

    @SuppressWarnings("unchecked")
    public <T extends BasketMeta> Observable<T> getMetaStream(Class<T> ofClass) {
        // The cast cannot fail because the filter only lets through instances of ofClass.
        return metaStream.filter(basketMeta -> ofClass.isInstance(basketMeta)).map(basketMeta -> (T) basketMeta);
    }

    public Basket getBasket() {
        // Null until a basket is cached for the current organization.
        return baskets.get(organizationId);
    }

    public Basket getDeliveryConstructor() {
        return deliveryConstructor;
    }

    public Basket requireBasket() {
        Basket basket = baskets.get(organizationId);
        if (basket == null) {
            throw new IllegalStateException("Basket must be non null value");
        }
        return basket;
    }

    /**
     * Completes without emitting when no basket with a non-empty id is cached; the same guard
     * precedes the later basket-level calls.
     */
    public Observable<Basket> fetchBasket() {
        Basket basket = baskets.get(organizationId);
        if (basket != null && basket.getId() != null && !basket.getId().isEmpty()) {
            return networkApi.fetchBasket(basket.getId(), organizationId).doOnNext(this::passToBasketStream).doOnError(Throwable::printStackTrace);
        } else {
            return Observable.empty();
        }
    }

    public Observable<Basket> postBasketItem(BasketItem basketItem) {
        // The reply's first item is merged into the cached list by addOldBasketItems, so a basket
        // must already be cached.
        return networkApi.postBasketItem(basketItem, organizationId).map(this::addOldBasketItems).doOnNext(this::passToBasketStream);
    }

    public Observable<Basket> putBasketItem(BasketItem basketItem) {
        return networkApi.putBasketItem(basketItem, organizationId).map(this::addOldBasketItems).doOnNext(this::passToBasketStream);
    }

    public Observable<Basket> deleteBasketItem(String id) {
        // Emits null and leaves the cache and basketStream unchanged.
        return networkApi.deleteBasketItem(id, organizationId).map(voidResponse -> null);
    }

    /**
     * Sends the given partial basket as the body under the cached basket's id; the reply keeps the
     * cached item list.
     */
    public Observable<Basket> putBasket(Basket basket) {
        Basket oldBasket = baskets.get(organizationId);
        if (oldBasket != null && oldBasket.getId() != null && !oldBasket.getId().isEmpty()) {
            return networkApi.putBasket(oldBasket.getId(), basket, organizationId).map(this::setOldBasketItems).doOnNext(this::passToBasketStream).doOnError(Throwable::printStackTrace);
        } else {
            return Observable.empty();
        }
    }

    /**
     * Uses the constructor's own id, set by selectBasket or repeatOrder; setOldBasketItems still
     * needs a cached basket.
     */
    public Observable<Basket> putDeliveryConstructor() {
        Basket basket = deliveryConstructor;
        if (basket != null && basket.getId() != null && !basket.getId().isEmpty()) {
            return networkApi.putBasket(basket.getId(), deliveryConstructor, organizationId)
                    .map(this::setOldBasketItems).doOnNext(this::passToBasketStream).doOnError(Throwable::printStackTrace);
        } else {
            return Observable.empty();
        }
    }

    /**
     * Sends the cached basket itself as the body.
     */
    public Observable<Basket> putCurrentBasket() {
        Basket basket = baskets.get(organizationId);
        if (basket != null && basket.getId() != null && !basket.getId().isEmpty()) {
            return networkApi.putBasket(basket.getId(), basket, organizationId)
                    .map(this::setOldBasketItems).doOnNext(this::passToBasketStream).doOnError(Throwable::printStackTrace);
        } else {
            return Observable.empty();
        }
    }

    public Observable<Basket> postGeocode() {
        Basket basket = baskets.get(organizationId);
        if (basket != null && basket.getId() != null && !basket.getId().isEmpty()) {
            return networkApi.postGeocode(basket.getId(), organizationId).map(this::setOldBasketItems).doOnNext(this::passToBasketStream);
        }
        return Observable.empty();
    }

    public Observable<Basket> postReverseGeocode() {
        Basket basket = baskets.get(organizationId);
        if (basket != null && basket.getId() != null && !basket.getId().isEmpty()) {
            return networkApi.postReverseGeocode(basket.getId(), organizationId).map(this::setOldBasketItems).doOnNext(this::passToBasketStream);
        }
        return Observable.empty();
    }

    /**
     * The body holds only an address with latitude and longitude; putBasket applies it to the
     * cached basket.
     */
    public Observable<Basket> postAddressLatLng(double lat, double lon) {
        Basket basket = new Basket();
        BasketAddress basketAddress = new BasketAddress();
        basketAddress.setLat(lat);
        basketAddress.setLon(lon);
        basket.setBasketAddress(basketAddress);
        return putBasket(basket);
    }

    public Observable<Basket> postAddress(PlaceParcelable address) {
        StringBuilder addressStringBuilder = new StringBuilder();
        // For an address "Main St 1" and name "Office", the text sent is "Main St 1, Office".
        addressStringBuilder.append(address.getAddress()).append(", ").append(address.getName());
        String addressString = addressStringBuilder.toString();
        Basket basket = new Basket();
        BasketAddress basketAddress = new BasketAddress();
        basketAddress.setAddress(addressString);
        basket.setBasketAddress(basketAddress);
        return putBasket(basket);
    }

    /**
     * Only remembers the point for selectBasket's next basket creation; nothing is sent, and it
     * always reports success.
     */
    public Observable<FunctionResult> saveAddressLatLng(double lat, double lon) {
        latitude = lat;
        longitude = lon;
        return Observable.just(FunctionResult.success(true));
    }

    /**
     * Saves the returned order through RealmManager after switching to the main thread and emits
     * the saved result; the cached basket is left as is.
     */
    public Observable<Order> confirmBasket() {
        Basket basket = baskets.get(organizationId);
        if (basket != null && basket.getId() != null && !basket.getId().isEmpty()) {
            return networkApi.postConfirmBasket(basket.getId(), organizationId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(order -> RealmManager.get().saveOrUpdateOrder(order));
        }
        return Observable.empty();
    }

    //promo code
    public Observable<BasketWithMeta> putPromoCode(String promoCode) {
        // The meta goes to metaStream before the basket is cached and emitted.
        Basket basket = baskets.get(organizationId);
        if (basket != null && basket.getId() != null && !basket.getId().isEmpty()) {
            return networkApi.putPromoCode(basket.getId(), promoCode, organizationId)
                    .map(this::setOldBasketItems)
                    .doOnNext(this::passToMetaStream)
                    .doOnNext(this::passToBasketStream)
                    .doOnError(Throwable::printStackTrace);
        }
        return Observable.empty();
    }

    public Observable<Basket> deletePromoCode() {
        Basket basket = baskets.get(organizationId);
        if (basket != null && basket.getId() != null && !basket.getId().isEmpty()) {
            return networkApi.deletePromoCode(basket.getId(), organizationId)
                    .map(this::setOldBasketItems)
                    .doOnNext(this::passToBasketStream)
                    .doOnError(Throwable::printStackTrace);
        }
        return Observable.empty();
    }

    /**
     * Has no id guard; setOldBasketItems still requires a cached basket, as in putPromoDelay.
     */
    public Observable<Basket> putPromoSelectDish(Long promoId, String bonusId, Long dishId) {
        return networkApi.putPromoSelectDish(promoId, bonusId, dishId, organizationId)
                .map(this::setOldBasketItems)
                .doOnNext(this::passToBasketStream)
                .doOnError(Throwable::printStackTrace);
    }

    public Observable<Basket> putPromoDelay(Long id, boolean selected) {
        return networkApi.putPromoDelay(id, selected, organizationId)
                .map(this::setOldBasketItems)
                .doOnNext(this::passToBasketStream)
                .doOnError(Throwable::printStackTrace);
    }

    /**
     * Caches and emits the basket, then checks the loaded user's payment method. If the basket
     * does not support it, the user is switched to the first supported method. Example: supported
     * ["A", "B"] and user method "C" gives "A"; an empty list gives null.
     */
    private void passToBasketStream(Basket basket) {
        baskets.put(organizationId, basket);
        basketStream.onNext(basket);
        User user = UserStore.get().getUser();
        if (user != null) {
            List<String> supportMethods = basket.getSupportPaymentMethods();
            if (!supportMethods.contains(user.getPaymentMethod())) {
                String paymentType = supportMethods.size() > 0 ? supportMethods.get(0) : null;
                UserStore.get().setPaymentType(paymentType);
            }
        }
    }

    /**
     * Same as the Basket overload, applied to the basket inside the reply; the meta is not touched
     * here.
     */
    private void passToBasketStream(BasketWithMeta basketWithMeta) {
        Basket basket = basketWithMeta.getBasket();
        baskets.put(organizationId, basket);
        basketStream.onNext(basket);
        User user = UserStore.get().getUser();
        if (user != null) {
            List<String> supportMethods = basket.getSupportPaymentMethods();
            if (!supportMethods.contains(user.getPaymentMethod())) {
                String paymentType = supportMethods.size() > 0 ? supportMethods.get(0) : null;
                UserStore.get().setPaymentType(paymentType);
            }
        }
    }

    private void passToMetaStream(BasketWithMeta basketWithMeta) {
        metaStream.onNext(basketWithMeta.getMeta());
    }

    /**
     * Overwrites the reply's items with the cached list; throws NullPointerException when no
     * basket is cached for the organization.
     */
    private Basket setOldBasketItems(Basket newBasket) {
        Basket oldBasket = baskets.get(organizationId);
        newBasket.setItems(oldBasket.getItems());
        return newBasket;
    }

    private BasketWithMeta setOldBasketItems(BasketWithMeta basketWithMeta) {
        Basket oldBasket = baskets.get(organizationId);
        basketWithMeta.getBasket().setItems(oldBasket.getItems());
        return basketWithMeta;
    }

    /**
     * Takes the first item of the reply as the changed one, restores the cached list, then swaps
     * in the item with the same id. Example: cached [a,b,c], reply [b'] gives [a,b',c]; if no id
     * matches, the new item is added at the end: reply [d] gives [a,b,c,d].
     */
    private Basket addOldBasketItems(Basket newBasket) {
        Basket oldBasket = baskets.get(organizationId);
        // Throws when the reply carries no items; the cached basket must also exist.
        BasketItem newItem = newBasket.getItems().get(0);
        newBasket.setItems(oldBasket.getItems());
        for (int i = 0; i < newBasket.getItems().size(); i++) {
            // Calls equals on the cached item's id, so cached items need non-null ids.
            if (newBasket.getItems().get(i).getId().equals(newItem.getId())) {
                newBasket.getItems().set(i, newItem);
                return newBasket;
            }
        }
        newBasket.getItems().add(newItem);
        return newBasket;
    }

}
