/*
 * Keeps the basket screen's state in Rx subjects and turns user requests into BasketStore calls:
 * item amounts, bonus dish choices, promo delays, and adding or deleting a promo code. Each
 * request path ends by pushing the resulting basket into basketObservable, which drives validation
 * messages and promo-code visibility. requestsCount rises when a request starts and falls when it
 * succeeds or fails, and isLoading mirrors whether it is nonzero. Failures become one of three
 * error strings on connectionError. subscribeToDataStoreInternal must run before the public
 * setters are called, because the PublishSubjects behind them keep no earlier values.
 */
package ru.drasazo.marketplace.viewmodel;

import android.util.Pair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava.HttpException;

import ru.drasazo.marketplace.data.BasketStore;
import ru.drasazo.marketplace.model.basket.Basket;
import ru.drasazo.marketplace.model.basket.BasketItem;
import ru.drasazo.marketplace.model.basket.BasketValidationMessage;
import ru.drasazo.marketplace.model.basket.meta.BasketPromoCodeMeta;
import ru.drasazo.marketplace.model.basket.promo.Promo;
import ru.drasazo.marketplace.model.basket.promo.bonus.Bonus;
import ru.drasazo.marketplace.model.basket.promo.bonus.SelectBonus;
import ru.drasazo.marketplace.util.RetryWithDelay;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class BasketViewModel extends AbstractViewModel {
    public static final String TAG = "BasketViewModel";
    /**
     * These are the values sent on connectionError: an IOException gives NETWORK_ERROR, an
     * HttpException gives SERVER_ERROR, and anything else gives UNKNOWN_ERROR.
     */
    public static final String NETWORK_ERROR = "network_error";
    public static final String SERVER_ERROR = "server_error";
    public static final String UNKNOWN_ERROR = "unknown_error";

    /**
     * Holds the latest basket; as a BehaviorSubject it hands the current basket to late
     * subscribers at once.
     */
    private BehaviorSubject<Basket> basketObservable = BehaviorSubject.create();
    /**
     * Counts requests in flight and changes only through the synchronized increment and decrement
     * methods.
     */
    private BehaviorSubject<Integer> requestsCount = BehaviorSubject.create(0);
    private PublishSubject<String> promoCode = PublishSubject.create();
    private BehaviorSubject<Boolean> isLoading = BehaviorSubject.create(false);
    private BehaviorSubject<Boolean> isPromoCodeLoading = BehaviorSubject.create(false);
    /**
     * A PublishSubject, so a promo-code result reaches only the subscribers present when it
     * arrives, unlike isPromoCodeApplied, which replays its last value.
     */
    private PublishSubject<Boolean> isPromoCodeSuccessful = PublishSubject.create();
    private BehaviorSubject<Boolean> isPromoCodeApplied = BehaviorSubject.create(false);
    private BehaviorSubject<Boolean> isPromoCodeVisible = BehaviorSubject.create(false);
    private BehaviorSubject<List<BasketValidationMessage>> validationMessages = BehaviorSubject.create();

    /**
     * Each setter hands in a whole observable; switchOnNext follows only the most recently
     * supplied one and drops the one before.
     */
    private PublishSubject<Observable<Map<String, Long>>> itemsAmountObservable = PublishSubject.create();
    private PublishSubject<Observable<Map<Long, Map<String, Long>>>> selectBonusesObservable = PublishSubject.create();
    private PublishSubject<Observable<Pair<Long, Boolean>>> promoDelayObservable = PublishSubject.create();
    private PublishSubject<Integer> removeItem = PublishSubject.create();
    /**
     * Relays confirmOrder calls to getOrderConfirm subscribers; nothing here sends a request for
     * it.
     */
    private PublishSubject<Void> orderConfirm = PublishSubject.create();
    private PublishSubject<String> connectionError = PublishSubject.create();
    private PublishSubject<Void> deletePromoCode = PublishSubject.create();

    @Override
    void subscribeToDataStoreInternal(CompositeSubscription subscription) {
        // При первом запуске подтягиваем корзину с башки и добавляем в стрим
        // дальше при обработке запросов модифицируем стрим и происходит авто-обновление через обзервер
        // A failed fetch is reported as the other requests' failures are, once the cached basket
        // has been passed on (a fetch refused at once must not cut it off), and on the main thread,
        // so after the screen that opened it has bound its error handling.
        subscription.add(Observable.mergeDelayError(BasketStore.get().fetchBasket(),
                Observable.just(BasketStore.get().getBasket()))
                .doOnNext(basket -> {
                    basketObservable.onNext(basket);
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(basket -> { }, this::onError));
        // Validation messages follow every basket the stream gets, not only the first one.
        subscription.add(basketObservable.subscribe(basket -> validationMessages.onNext(basket.getValidationMessages())));

        // Amount changes: once input has been quiet for one second, the newest id-to-amount map is
        // compared with the latest basket. One delete or put request is built per changed item, so
        // a burst of taps becomes a single batch.
        subscription.add(Observable.switchOnNext(itemsAmountObservable)
                .debounce(1000, TimeUnit.MILLISECONDS)
                .withLatestFrom(basketObservable,
                        (basketItemsAmount, basket) -> {
                            List<BasketItem> items = basket.getItems();
                            List<Observable<Basket>> observables = new ArrayList<>();

                            for (int i = 0; i < items.size(); i++) {

                                BasketItem item = items.get(i);
                                // Example: an item at amount 2 gets a delete for map value 0, a
                                // put with amount 3 for map value 3, and nothing for map value 2.
                                if (item.getAmount() != basketItemsAmount.get(item.getId())){
                                    if (basketItemsAmount.get(item.getId()) == 0) {
                                        // After the retryWhen policy gives up, a failed request
                                        // emits null instead of an error, so the rest of the batch
                                        // still completes.
                                        observables.add(BasketStore.get().deleteBasketItem(item.getId())
                                                .retryWhen(new RetryWithDelay(3, 700))
                                                .onErrorReturn(obError -> null));
                                    } else {
                                        // The amount is written into the item of the basket object
                                        // that basketObservable already holds, before the server
                                        // answers.
                                        item.setAmount(basketItemsAmount.get(item.getId()));
                                        observables.add(BasketStore.get().putBasketItem(item)
                                                .retryWhen(new RetryWithDelay(3, 700))
                                                .onErrorReturn(obError -> null)); }
                                }
                            }
                            // Empty batches are dropped. Otherwise the count rises once per batch
                            // and zip waits until every put or delete has emitted. Their results
                            // are ignored, the basket is fetched again, and that fresh basket is
                            // the one published.
                            return observables;})
                .filter(observables -> !observables.isEmpty())
                .map(Observable::from)
                .doOnNext(basketObservable -> incRequestsCount())
                .flatMap(basketObservable -> Observable.zip(
                        basketObservable,
                        saveBasketAfterPut -> BasketStore.get().fetchBasket()
                                .retryWhen(new RetryWithDelay(3, 1000))
                                .doOnError(fetchError -> {
                                    // A failed re-fetch lowers the count for its batch and is
                                    // reported here. It is then swallowed, so the outer
                                    // subscription survives.
                                    decRequestsCount();
                                    String error = UNKNOWN_ERROR;
                                    if (fetchError instanceof IOException) {
                                        error = NETWORK_ERROR;
                                    } else if (fetchError instanceof HttpException) {
                                        error = SERVER_ERROR;
                                    }
                                    connectionError.onNext(error);
                                })
                                .onErrorResumeNext(Observable.empty())))
                .flatMap(basketObservable -> basketObservable)
                .subscribe(basket -> {
                    // One decrement per fetched basket matches the single increment for its batch.
                    decRequestsCount();
                    basketObservable.onNext(basket);
                }));

        // Bonus dish choices, keyed by promo id and then by bonus id, go through the same
        // debounce, batching, re-fetch and error handling as amount changes.
        subscription.add(Observable.switchOnNext(selectBonusesObservable)
                .debounce(1000, TimeUnit.MILLISECONDS)
                .withLatestFrom(basketObservable,
                        (selectDishes, basket) -> {
                            List<Promo> promos = basket.getPromos();
                            List<Observable<Basket>> observables = new ArrayList<>();
                            for (Promo promo : promos) {
                                for (Bonus bonus : promo.getBonuses()) {
                                    // A promo missing from the map is skipped as a whole, since
                                    // break leaves only this promo's bonus loop.
                                    if (!selectDishes.containsKey(promo.getId())) break;
                                    if (bonus instanceof SelectBonus) {
                                        Long selectedDish = selectDishes.get(promo.getId()).get(bonus.getId());
                                        // A bonus with no selection is skipped; the promo's other
                                        // bonuses are still scanned.
                                        if (!selectDishes.get(promo.getId()).containsKey(bonus.getId()) || selectedDish == null) continue;
                                        Long bonusDishId = ((SelectBonus) bonus).getSelectedDishId();
                                        // Example: a bonus showing dish 10 gets a put for
                                        // selection 12 and nothing for selection 10; a bonus with
                                        // no dish yet gets a put for any selection.
                                        if (bonusDishId == null || !selectedDish.equals(bonusDishId)) {
                                            observables.add(BasketStore.get().putPromoSelectDish(promo.getId(), bonus.getId(), selectedDish)
                                                    .retryWhen(new RetryWithDelay(3, 700))
                                                    .onErrorReturn(obError -> null));
                                        }
                                    }
                                }
                            }
                            return observables;})
                .filter(observables -> !observables.isEmpty())
                .map(Observable::from)
                .doOnNext(basketObservable -> incRequestsCount())
                .flatMap(basketObservable -> Observable.zip(
                        basketObservable,
                        saveBasketAfterPut -> BasketStore.get().fetchBasket()
                                .retryWhen(new RetryWithDelay(3, 1000))
                                .doOnError(fetchError -> {
                                    decRequestsCount();
                                    String error = UNKNOWN_ERROR;
                                    if (fetchError instanceof IOException) {
                                        error = NETWORK_ERROR;
                                    } else if (fetchError instanceof HttpException) {
                                        error = SERVER_ERROR;
                                    }
                                    connectionError.onNext(error);
                                })
                                .onErrorResumeNext(Observable.empty())))
                .flatMap(basketObservable -> basketObservable)
                .subscribe(basket -> {
                    decRequestsCount();
                    basketObservable.onNext(basket);
                }));

        // Promo delay toggles are not debounced. Each pair from the latest supplied observable is
        // sent at once, its two values going to putPromoDelay, and the returned basket is
        // published directly, without a re-fetch.
        subscription.add(Observable.switchOnNext(promoDelayObservable)
                .doOnNext(promo -> incRequestsCount())
                .flatMap(promo -> BasketStore.get().putPromoDelay(promo.first, promo.second)
                        .doOnError(this::onError)
                        .onErrorResumeNext(Observable.empty()))
                .subscribe(basket -> {
                    decRequestsCount();
                    basketObservable.onNext(basket);
                }));

        // isLoading is true while at least one counted request is in flight.
        subscription.add(requestsCount.subscribe(requestCount -> isLoading.onNext(requestCount != 0)));
        // Each code raises the count and shows the promo spinner before its request. On failure
        // onError lowers the count and the spinner is hidden. On success both happen and the
        // basket carried in the meta is published.
        subscription.add(promoCode.doOnNext(s -> {
            incRequestsCount();
            isPromoCodeLoading.onNext(true);
        })
                .flatMap(code -> BasketStore.get().putPromoCode(code)
                        .doOnError(e -> {
                            onError(e);
                            isPromoCodeLoading.onNext(false);
                        })
                        .onErrorResumeNext(Observable.empty()))
                .subscribe(meta -> {
                    decRequestsCount();
                    isPromoCodeLoading.onNext(false);
                    basketObservable.onNext(meta.getBasket());
                })
        );
        // Promo-code status comes from BasketStore's meta stream rather than from the request
        // result: valid_code sets success and applied to true, and any other status sets both to
        // false.
        subscription.add(BasketStore.get().getMetaStream(BasketPromoCodeMeta.class).subscribe(meta -> {
            boolean isSuccess = meta.getStatus().equals(BasketPromoCodeMeta.Status.valid_code);
            isPromoCodeSuccessful.onNext(isSuccess);
            isPromoCodeApplied.onNext(isSuccess);
        }));
        // Example: a code that is not applied, with a basket that accepts codes, shows the field;
        // an applied code or a basket that refuses codes hides it.
        subscription.add(Observable.combineLatest(isPromoCodeApplied, basketObservable,
                (isApplied, basket) -> !isApplied && basket.getAcceptsPromoCodes())
                .subscribe(isPromoCodeVisible::onNext));
        // Deleting the code counts as a request like the others, and its errors go through
        // onError.
        subscription.add(deletePromoCode.doOnNext(v -> incRequestsCount())
                .flatMap(v -> BasketStore.get().deletePromoCode()
                        .doOnError(e -> {
                            onError(e);
                            isPromoCodeLoading.onNext(false);
                        })
                        .onErrorResumeNext(Observable.empty()))
                .subscribe(basket -> {
                    decRequestsCount();
                    // Deleting the code shows the field again only if the basket accepts codes.
                    isPromoCodeApplied.onNext(false);
                    basketObservable.onNext(basket);
                }));
    }

    /**
     * Synchronized because reading and writing the value are separate steps; without it, two
     * callers could both read 1 and both write 2.
     */
    private synchronized void incRequestsCount() {
        requestsCount.onNext(requestsCount.getValue() + 1);
    }

    private synchronized void decRequestsCount() {
        int count = requestsCount.getValue();
        // The count never drops below zero. A decrement at zero leaves it at zero, for example
        // when the initial fetch fails through onError with no matching increment.
        if (count > 0) {
            requestsCount.onNext(count - 1);
        }
    }

    public Observable<Basket> getBasket() {
        return basketObservable;
    }

    public Observable<List<BasketValidationMessage>> getValidationMessages() {
        return validationMessages;
    }

    public void confirmOrder() {
        orderConfirm.onNext(null);
    }

    public Observable<Void> getOrderConfirm() {
        return orderConfirm;
    }

    public void setItemsAmountObservable(Observable<Map<String, Long>> observable) {
        itemsAmountObservable.onNext(observable);
    }

    public void setSelectBonusesObservable(Observable<Map<Long, Map<String, Long>>> observable) {
        selectBonusesObservable.onNext(observable);
    }

    public void setPromoDelayObservable(Observable<Pair<Long, Boolean>> observable) {
        promoDelayObservable.onNext(observable);
    }

    public Observable<Boolean> getIsLoading() {
        return isLoading;
    }

    public Observable<String> getConnectionError() {
        return connectionError;
    }

    public Observable<Boolean> getIsPromoCodeVisible() {
        return isPromoCodeVisible;
    }

    public Observable<Boolean> getIsPromoCodeLoading() {
        return isPromoCodeLoading;
    }

    public Observable<Boolean> getIsPromoCodeSuccessful() {
        return isPromoCodeSuccessful;
    }

    public void removeItem(int id) {
        removeItem.onNext(id);
    }

    public void setPromoCode(String code) {
        promoCode.onNext(code);
    }

    public void deletePromoCode() {
        deletePromoCode.onNext(null);
    }

    /**
     * Lowers the count, so it serves failures of counted requests, and then reports the failure
     * class as an error string.
     */
    private void onError(Throwable e) {
        decRequestsCount();
        String error = UNKNOWN_ERROR;
        if (e instanceof IOException) {
            error = NETWORK_ERROR;
        } else if (e instanceof HttpException) {
            error = SERVER_ERROR;
        }
        connectionError.onNext(error);
    }
}
