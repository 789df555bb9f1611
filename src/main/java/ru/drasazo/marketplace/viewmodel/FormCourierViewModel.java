/*
 * Runs the courier address form. It offers saved addresses or a map picker, turns a chosen place
 * into coordinates, and posts them to the basket store. The returned address is stored in the
 * delivery constructor and emitted. selectPlace, setPlace and update all call
 * putCoordinatesToBasket; only setPlace then goes on to putAddressToBasket. The public getters
 * deliver on the Android main thread. Both the presence of an address and the server's validation
 * codes feed errorVisible, so the last value written wins.
 */
package ru.drasazo.marketplace.viewmodel;

import android.location.Address;
import android.location.Geocoder;

import com.annimon.stream.Stream;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.util.List;

import ru.semkin.yandexplacepicker.PlaceParcelable;
import ru.drasazo.marketplace.data.BasketStore;
import ru.drasazo.marketplace.data.UserStore;
import ru.drasazo.marketplace.model.DeliveryAddress;
import ru.drasazo.marketplace.model.User;
import ru.drasazo.marketplace.model.basket.Basket;
import ru.drasazo.marketplace.model.basket.BasketAddress;
import ru.drasazo.marketplace.model.basket.BasketValidationMessage;
import ru.drasazo.marketplace.util.RetryWithDelay;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class FormCourierViewModel extends AbstractViewModel {
    /**
     * Every subject is created in the constructor before update runs, because update's callbacks
     * emit into them.
     */
    private BehaviorSubject<List<DeliveryAddress>> placesObservable;
    private BehaviorSubject<LatLngBounds> boundsObservable;
    private BehaviorSubject<Boolean> addressLoadingObservable;
    private BehaviorSubject<BasketAddress> basketAddressObservable;
    private BehaviorSubject<Boolean> errorVisibleObservable;
    private BehaviorSubject<String> serverErrorObservable;

    public FormCourierViewModel() {
        this.placesObservable = BehaviorSubject.create();
        this.boundsObservable = BehaviorSubject.create();
        this.addressLoadingObservable = BehaviorSubject.create();
        this.basketAddressObservable = BehaviorSubject.create();
        this.errorVisibleObservable = BehaviorSubject.create();
        this.serverErrorObservable = BehaviorSubject.create();
        // Posts the stored coordinates again only when the constructor already holds an address.
        update();
    }

    @Override
    void subscribeToDataStoreInternal(CompositeSubscription compositeSubscription) {
        // A non-null address hides the error and a null one shows it.
        compositeSubscription.add(basketAddressObservable.subscribe(basketAddress -> {
            if (basketAddress != null) {
                errorVisibleObservable.onNext(false);
            } else {
                errorVisibleObservable.onNext(true);
            }
        }));
        // Every basket emission runs address validation again.
        compositeSubscription.add(BasketStore.get().getBasketStream().subscribe(basket -> {
            validateAddress(basket);
        }));
    }

    /**
     * Floor, flat and porch edit the constructor's address in place and send no request; they are
     * ignored until an address exists.
     */
    public void setDeliveryFlat(String flat) {
        BasketAddress basketAddress = BasketStore.get().getDeliveryConstructor().getBasketAddress();

        if (basketAddress != null) {
            basketAddress.setApartment(flat);
        }
    }

    public void setDeliveryFloor(String floor) {
        BasketAddress basketAddress = BasketStore.get().getDeliveryConstructor().getBasketAddress();

        if (basketAddress != null) {
            basketAddress.setFloor(floor);
        }
    }

    public void setDeliveryPorch(String porch) {
        BasketAddress basketAddress = BasketStore.get().getDeliveryConstructor().getBasketAddress();

        if (basketAddress != null) {
            basketAddress.setStaircase(porch);
        }
    }

    public Observable<List<DeliveryAddress>> getPlaces() {
        return this.placesObservable
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<LatLngBounds> getBounds() {
        return this.boundsObservable
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Boolean> isAddressLoading() {
        return this.addressLoadingObservable
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BasketAddress> getBasketAddress() {
        return this.basketAddressObservable
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Boolean> isErrorVisible() {
        return this.errorVisibleObservable
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> getServerError() {
        return this.serverErrorObservable
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Saved addresses are converted, and null entries and entries without an address are dropped.
     * If any remain, the list is emitted for the user to choose from. With no user or no usable
     * address, the map bounds are set up instead.
     */
    public void pickOrSelectPlace() {
        User user = UserStore.get().getUser();
        if (user != null) {
            List<DeliveryAddress> deliveryAddresses = Stream.of(user.getDeliveryAddresses())
                    .map(DeliveryAddress::toPlainObject)
                    .withoutNulls()
                    .filter(deliveryAddress -> deliveryAddress.getAddress() != null)
                    .toList();

            if (deliveryAddresses.size() > 0) {
                this.placesObservable.onNext(deliveryAddresses);
                return;
            }
        }

        this.initBounds();
    }

    /**
     * Builds a box of ±0.001 degrees around the stored point; lat 55.750, lon 37.620 gives
     * south-west 55.749, 37.619 and north-east 55.751, 37.621. Without a point, null is emitted.
     */
    public void initBounds() {
        BasketAddress basketAddress = BasketStore.get().getDeliveryConstructor().getBasketAddress();

        LatLngBounds bounds = null;

        if (basketAddress != null && basketAddress.getLat() != null && basketAddress.getLon() != null) {
            LatLng southWest = new LatLng(basketAddress.getLat() - 0.001, basketAddress.getLon() - 0.001);
            LatLng northEast = new LatLng(basketAddress.getLat() + 0.001, basketAddress.getLon() + 0.001);

            bounds = new LatLngBounds(southWest, northEast);
        }

        this.boundsObservable.onNext(bounds);
    }

    public void selectPlace(DeliveryAddress place) {
        if (place != null) {
            double lat = place.getLat();
            double lng = place.getLon();

            addressLoadingObservable.onNext(true);

            putCoordinatesToBasket(lat, lng, null);
        }
    }

    public void selectPlace(Geocoder geocoder, String address) {
        try {
            // Geocoder runs synchronously and returns at most one match. With no match or an
            // IOException, nothing is posted and loading is not set.
            List<Address> foundAddresses = geocoder.getFromLocationName(address, 1);

            if (foundAddresses != null && foundAddresses.size() > 0) {
                Address foundAddress = foundAddresses.get(0);
                double lat = foundAddress.getLatitude();
                double lng = foundAddress.getLongitude();

                addressLoadingObservable.onNext(true);

                putCoordinatesToBasket(lat, lng, null);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setPlace(PlaceParcelable place) {
        if (place == null) {
            return;
        }

        addressLoadingObservable.onNext(true);

        double lat = place.getPoint().getLatitude();
        double lng = place.getPoint().getLongitude();
        LatLng center = new LatLng(lat, lng);

        // Coordinates and address are posted as two separate requests, the address once the
        // coordinates are back, so its reply, which carries both, is handled last; each one
        // updates the basket address when it returns.
        putCoordinatesToBasket(center.latitude, center.longitude, place);
    }

    public void update() {
        BasketAddress basketAddress = BasketStore.get().getDeliveryConstructor().getBasketAddress();
        if (basketAddress != null) {
            putCoordinatesToBasket(basketAddress.getLat(), basketAddress.getLon(), null);
        }
    }

    /**
     * Retries through RetryWithDelay(3, 2000); a final error only clears loading. On success the
     * returned address is emitted, stored in the constructor and validated, and for setPlace the
     * address post follows.
     */
    private void putCoordinatesToBasket(double lat, double lng, PlaceParcelable place) {
        BasketStore.get().postAddressLatLng(lat, lng)
                .doOnError(Throwable::printStackTrace)
                .retryWhen(new RetryWithDelay(3, 2000))
                .subscribe(basket -> {
                    addressLoadingObservable.onNext(false);
                    basketAddressObservable.onNext(basket.getBasketAddress());
                    BasketStore.get().getDeliveryConstructor().setBasketAddress(basket.getBasketAddress());
                    // Validates straight from this reply, not only through the basket stream.
                    validateAddress(basket);
                    if (place != null) {
                        putAddressToBasket(place);
                    }
                }, error -> addressLoadingObservable.onNext(false));
    }

    /**
     * Its reply replaces the coordinate-based address once more but does not call validateAddress.
     */
    private void putAddressToBasket(PlaceParcelable address) {
        BasketStore.get().postAddress(address)
                .doOnError(Throwable::printStackTrace)
                .retryWhen(new RetryWithDelay(3, 2000))
                .subscribe(basket -> {
                    addressLoadingObservable.onNext(false);
                    basketAddressObservable.onNext(basket.getBasketAddress());
                    BasketStore.get().getDeliveryConstructor().setBasketAddress(basket.getBasketAddress());
                }, error -> addressLoadingObservable.onNext(false));
    }

    /**
     * The first message with one of the four address codes emits its text, shows the error and
     * stops. Any other codes are ignored; if none match, the server error is cleared with null and
     * the error is hidden.
     */
    private void validateAddress(Basket basket) {
        for (BasketValidationMessage bvm : basket.getValidationMessages()) {
            switch (bvm.getCode()) {
                case "address_empty":
                case "delivery_at_no_delivery_zone":
                case "no_delivery_zone_auto":
                case "no_delivery_zone":
                    serverErrorObservable.onNext(bvm.getText());
                    errorVisibleObservable.onNext(true);
                    return;
            }
        }

        serverErrorObservable.onNext(null);
        errorVisibleObservable.onNext(false);
    }
}
