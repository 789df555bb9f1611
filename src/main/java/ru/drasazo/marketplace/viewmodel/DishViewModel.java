/*
 * Builds one basket item for one dish, with its chosen options and price, and posts it to the
 * basket. subscribeToDataStoreInternal loads the dish and turns each dish emission into a
 * BasketItem. When an item already exists, its amount and config are kept. The same method listens
 * for addBasketItem triggers that post the latest item. setBasketItemConfig adds or replaces an
 * option group by name, attaches a validation message to it and recomputes the item price.
 * isLoading covers the post in progress, and the result goes out on onItemAdded or
 * connectionError.
 */
package ru.drasazo.marketplace.viewmodel;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.data.BasketStore;
import ru.drasazo.marketplace.data.DishStore;
import ru.drasazo.marketplace.model.Dish;
import ru.drasazo.marketplace.model.basket.BasketItem;
import ru.drasazo.marketplace.model.basket.BasketItemConfig;
import ru.drasazo.marketplace.model.basket.BasketItemConfigValue;
import ru.drasazo.marketplace.util.RetryWithDelay;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class DishViewModel extends AbstractViewModel {
    public static final String TAG = "DishViewModel";
    public static final String NETWORK_ERROR = "network_error";
    public static final String SERVER_ERROR = "server_error";
    public static final String UNKNOWN_ERROR = "unknown_error";

    /**
     * Used only to load validation message strings from resources.
     */
    private Context mContext;
    private long dishId;
    private BehaviorSubject<Dish> dish = BehaviorSubject.create();
    private BehaviorSubject<BasketItem> basketItem = BehaviorSubject.create();
    /**
     * Starts as false, so a new subscriber gets a loading state at once.
     */
    private BehaviorSubject<Boolean> isLoading = BehaviorSubject.create(false);
    /**
     * Void triggers; each onNext(null) asks for one post of the current basket item.
     */
    private PublishSubject<Void> addBasketItem = PublishSubject.create();
    private PublishSubject<Void> onItemAdded = PublishSubject.create();
    private PublishSubject<String> connectionError = PublishSubject.create();

    public DishViewModel(Context context, long dishId) {
        this.dishId = dishId;
        this.mContext = context;
    }

    @Override
    void subscribeToDataStoreInternal(CompositeSubscription compositeSubscription) {
        this.dish.onNext(DishStore.getById(this.dishId));

        compositeSubscription.add(this.dish.subscribe(dish -> {
            int price;

            try {
                // Prices are parsed as whole numbers; a value such as "12.50" throws, is logged
                // and counts as 0.
                price = Integer.parseInt(dish.getPrice());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                price = 0;
            }

            BasketItem basketItem = new BasketItem();
            basketItem.setDishId(dish.getId());
            basketItem.setDishPrice(price);

            // On a later dish emission, amount and options carry over. calcBasketItemPrice reads
            // the item still held in the subject, not the local one being built, so the price
            // comes from that item's dish price and config.
            if (this.basketItem.hasValue()) {
                basketItem.setAmount(this.basketItem.getValue().getAmount());
                basketItem.setConfig(this.basketItem.getValue().getConfig());
                basketItem.setItemPrice(this.calcBasketItemPrice());
            } else {
                // The first item has amount 1 and an empty list; setBasketItemConfig later changes
                // this list in place.
                basketItem.setAmount(1L);
                basketItem.setItemPrice(price);
                basketItem.setConfig(new ArrayList<>());
            }

            this.basketItem.onNext(basketItem);
        }));

        // Each trigger sets loading, calls createOrGetBasket with RetryWithDelay(500), and pairs
        // the basket with the latest item through withLatestFrom. flatMap then subscribes to the
        // post. A failed post clears loading and emits network_error for IOException, server_error
        // for HttpException, or unknown_error otherwise. It then completes empty, so onItemAdded
        // does not fire.
        compositeSubscription.add(this.addBasketItem.subscribe(v -> {
            this.isLoading.onNext(true);

            BasketStore.get().createOrGetBasket()
                    .doOnError(Throwable::printStackTrace)
                    .retryWhen(new RetryWithDelay(500))
                    .withLatestFrom(this.basketItem, (basket, item) -> BasketStore.get().postBasketItem(item)
                            .doOnError(e -> {
                                this.isLoading.onNext(false);

                                String error = UNKNOWN_ERROR;

                                if (e instanceof IOException) {
                                    error = NETWORK_ERROR;
                                } else if (e instanceof HttpException) {
                                    error = SERVER_ERROR;
                                }

                                this.connectionError.onNext(error);
                            })
                            .onErrorResumeNext(Observable.empty())
                    )
                    .flatMap(basketObservable -> basketObservable)
                    .subscribe(basket -> {
                        // Loading is cleared before the success signal goes out.
                        this.isLoading.onNext(false);
                        this.onItemAdded.onNext(null);
                    });
        }));
    }

    public BehaviorSubject<Dish> getDish() {
        return this.dish;
    }

    public BehaviorSubject<BasketItem> getBasketItem() {
        return this.basketItem;
    }

    /**
     * Needs a basket item to exist already, because getValue is null until
     * subscribeToDataStoreInternal has emitted one.
     */
    public void setBasketItemConfig(BasketItemConfig config) {
        // The message is stored on the config itself; it is null when the selection is valid.
        config.setErrorMessage(this.getValidationMessage(config));

        BasketItem basketItem = this.basketItem.getValue();
        List<BasketItemConfig> basketItemConfig = basketItem.getConfig();

        int idx = -1;

        // Finds the first group with the same name. A match is replaced in place; a new name is
        // added at the end. The same BasketItem instance is then re-emitted.
        for (int i = 0; i < basketItemConfig.size(); i++) {
            if (basketItemConfig.get(i).getName().equals(config.getName())) {
                idx = i;
                break;
            }
        }

        if (idx == -1) {
            basketItemConfig.add(config);
        } else {
            basketItemConfig.set(idx, config);
        }

        basketItem.setItemPrice(this.calcBasketItemPrice());

        this.basketItem.onNext(basketItem);
    }

    /**
     * Adds every selected value's price to the dish price; values that do not parse count as 0.
     * Dish 300 with values "50" and "x" gives 350.
     */
    private float calcBasketItemPrice() {
        float price = this.basketItem.getValue().getDishPrice();

        for (BasketItemConfig bic : this.basketItem.getValue().getConfig()) {
            for (BasketItemConfigValue bicv : bic.getValue()) {
                int valuePrice;

                try {
                    valuePrice = Integer.parseInt(bicv.getPrice());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    valuePrice = 0;
                }

                price += valuePrice;
            }
        }

        return price;
    }

    /**
     * Checks run in order and the first match wins. With min 1 and nothing chosen on a
     * single-choice group, the single-select warning is returned. With nothing chosen on a
     * multiple group, the at-least-one warning is returned. With 1 chosen and min 2, the minimum
     * warning is returned. With 4 chosen and max 3, the maximum warning is returned.
     */
    private String getValidationMessage(BasketItemConfig config) {
        int amount = config.getValue().size();

        if (amount == 0 && config.getMin() > 0 && !config.isMultiple()) {
            return mContext.getResources().getString(R.string.dish_option_warning_single_select,
                    config.getName());
        }

        if (amount == 0 && config.getMin() > 0) {
            return mContext.getResources().getString(R.string.dish_option_warning_min_fall_above_one,
                    config.getName());
        }

        if (amount < config.getMin()) {
            return mContext.getResources().getString(R.string.dish_option_warning_min_fall_above,
                    config.getMin(), config.getName());
        }

        if (amount > config.getMax()) {
            return mContext.getResources().getString(R.string.dish_option_warning_max_exceeded,
                    config.getMax(), config.getName());
        }

        return null;
    }

    /**
     * Has no effect unless the addBasketItem subscription from subscribeToDataStoreInternal is
     * active.
     */
    public void addBasketItem() {
        this.addBasketItem.onNext(null);
    }

    public Observable<Void> getOnItemAdded() {
        return this.onItemAdded;
    }

    /**
     * Emits the added signal directly, without posting anything.
     */
    public void onItemAdded() {
        this.onItemAdded.onNext(null);
    }

    public Observable<Boolean> getIsLoading() {
        return this.isLoading;
    }

    public Observable<String> getConnectionError() {
        return this.connectionError;
    }
}
