/*
 * Relays state between the main screen and the data stores through Rx subjects. Basket updates
 * from BasketStore feed a BehaviorSubject, so late subscribers get the newest basket. Non-null
 * order rates from LaunchOptionsStore feed a PublishSubject, and both subscriptions are held in
 * the given CompositeSubscription. The remaining subjects carry UI events such as basket clicks,
 * popup opens and visibility changes from setter methods to their matching getters. Registration
 * status and the organization list are read once per call.
 */
package ru.drasazo.marketplace.viewmodel;

import java.util.List;

import ru.drasazo.marketplace.data.BasketStore;
import ru.drasazo.marketplace.data.LaunchOptionsStore;
import ru.drasazo.marketplace.data.OrganizationStore;
import ru.drasazo.marketplace.data.UserStore;
import ru.drasazo.marketplace.model.OrderRate;
import ru.drasazo.marketplace.model.Organization;
import ru.drasazo.marketplace.model.basket.Basket;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class MainActivityViewModel extends AbstractViewModel {
    private BehaviorSubject<Basket> basket;
    private BehaviorSubject<Boolean> progressBarVisibility;
    private PublishSubject<Void> basketClicked;
    private PublishSubject<Boolean> basketVisibility;
    private PublishSubject<Boolean> popupVisibility;
    private PublishSubject<Void> popupMenuOpened;
    private PublishSubject<OrderRate> orderRate;

    public MainActivityViewModel() {
        // Starts hidden and replays the latest visibility to new subscribers.
        progressBarVisibility = BehaviorSubject.create(false);
        basket = BehaviorSubject.create();
        basketClicked = PublishSubject.create();
        // PublishSubjects deliver only later values, so views must subscribe before the matching
        // setter is called.
        basketVisibility = PublishSubject.create();
        popupVisibility = PublishSubject.create();
        popupMenuOpened = PublishSubject.create();
        orderRate = PublishSubject.create();
    }

    @Override
    void subscribeToDataStoreInternal(CompositeSubscription subscriptions) {
        // Subscribing the subject itself forwards completion and errors from the basket stream as
        // well as values.
        subscriptions.add(BasketStore.get().getBasketStream().subscribe(basket));
        // onOrderRateOpen stores null as the rate, and this filter keeps that null from reaching
        // getOrderRate subscribers.
        subscriptions.add(LaunchOptionsStore.get().getOrderRate()
                .filter(o -> o != null)
                .subscribe(orderRate::onNext));
    }

    public Observable<Basket> getBasket() {
        return basket;
    }

    public void basketClicked() {
        // A Void subject can only carry null, so the emission itself is the event.
        basketClicked.onNext(null);
    }

    public Observable<Void> getBasketClicked() {
        return basketClicked;
    }

    public void setBasketVisibility(boolean isVisible) {
        basketVisibility.onNext(isVisible);
    }

    public Observable<Boolean> isBasketVisible() {
        return basketVisibility;
    }

    public void setPopupMenuVisibility(boolean isVisible) {
        popupVisibility.onNext(isVisible);
    }

    public Observable<Boolean> isPopupVisible() {
        return popupVisibility;
    }

    public void openPopupMenu() {
        popupMenuOpened.onNext(null);
    }

    public Observable<Void> getPopupMenuOpened() {
        return popupMenuOpened;
    }

    public Observable<Boolean> getProgressBarVisibility() {
        return progressBarVisibility;
    }

    public void setProgressBarVisibility(boolean isVisible) {
        progressBarVisibility.onNext(isVisible);
    }

    public Observable<Boolean> isUserRegistered() {
        // A snapshot taken at call time; later registration changes are not pushed.
        return Observable.just(UserStore.get().isRegistered());
    }

    public Observable<List<Organization>> getOrganizations() {
        return Observable.just(OrganizationStore.get().getOrganizations());
    }

    public Observable<OrderRate> getOrderRate() {
        return orderRate;
    }

    public void onOrderRateOpen() {
        LaunchOptionsStore.get().setOrderRate(null);
    }

}
