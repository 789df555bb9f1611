/*
 * Shows one category's dishes, keeps their availability in step with the basket, and turns
 * quick-add taps into basket posts. subscribeToDataStoreInternal loads the category into a subject
 * and sends each basket's availability list into another subject. Each availability list sets a
 * status on the category's dishes, removes unavailable dishes under HIDE_DISH, and emits the
 * category again. addDish sends dishes without options to the quick-add pipeline, which calls
 * createOrGetBasket and then posts an item of amount 1. The outcome goes to onDishAdded or, as an
 * error code, to connectionError. Dishes with options go to selectedDish instead.
 */
package ru.drasazo.marketplace.viewmodel;

import com.annimon.stream.Stream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

import ru.drasazo.marketplace.data.BasketStore;
import ru.drasazo.marketplace.data.CategoryStore;
import ru.drasazo.marketplace.model.Category;
import ru.drasazo.marketplace.model.Dish;
import ru.drasazo.marketplace.model.basket.Basket;
import ru.drasazo.marketplace.model.basket.BasketAvailability;
import ru.drasazo.marketplace.model.basket.BasketItem;
import ru.drasazo.marketplace.util.AvailabilityStrategy;
import ru.drasazo.marketplace.util.RetryWithDelay;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class CategoryViewModel extends AbstractViewModel {
    public static final String TAG = "CategoryViewModel";
    /**
     * Error codes emitted on connectionError; they are plain keys, not display text.
     */
    public static final String NETWORK_ERROR = "network_error";
    public static final String SERVER_ERROR = "server_error";
    public static final String UNKNOWN_ERROR = "unknown_error";

    private AvailabilityStrategy availabilityStrategy = AvailabilityStrategy.DEFAULT;

    /**
     * A BehaviorSubject, so the availability handler can read the current category through
     * getValue and late subscribers of getDishes get the latest one.
     */
    private BehaviorSubject<Category> category = BehaviorSubject.create();
    private BehaviorSubject<List<BasketAvailability>> availability = BehaviorSubject.create();
    /**
     * PublishSubject: only subscribers present at the time of a selection receive it, and nothing
     * is replayed.
     */
    private PublishSubject<Dish> selectedDish = PublishSubject.create();
    //for quick add dishes without options
    private PublishSubject<Dish> addDish = PublishSubject.create();
    /**
     * Emits null as a bare signal after a quick-add post succeeds.
     */
    private PublishSubject<Dish> onDishAdded = PublishSubject.create();
    private PublishSubject<String> connectionError = PublishSubject.create();

    private long id;

    public CategoryViewModel(long id) {
        this.id = id;
    }

    public CategoryViewModel(long id, AvailabilityStrategy availabilityStrategy) {
        this.id = id;
        this.availabilityStrategy = availabilityStrategy;
    }

    @Override
    void subscribeToDataStoreInternal(CompositeSubscription compositeSubscription) {
        // The category is loaded once per subscription; the availability handler does nothing
        // while it is still null.
        this.category.onNext(CategoryStore.getCategoryById(id));

        // Subscribing the subject itself also forwards onError and onCompleted, so if the basket
        // stream ends, availability ends too.
        compositeSubscription.add(BasketStore.get().getBasketStream()
                .map(Basket::getAvailability)
                .subscribe(this.availability));

        // Changes the held Category's dishes in place and re-emits that same instance, so
        // getDishes subscribers see the updated statuses.
        compositeSubscription.add(this.availability.subscribe(availabilityList -> {
            Category category = this.category.getValue();

            if (category == null) {
                return;
            }

            // add availability to dish
            for (Dish dish : category.getDishes()) {
                // The first availability entry whose dish id matches wins; a dish with no entry
                // keeps whatever status it already had.
                Stream.of(availabilityList)
                        .filter(basketAvailability -> basketAvailability.getDishId() == dish.getId())
                        .findFirst()
                        .map(BasketAvailability::getStatus)
                        .ifPresent(dish::setStatus);
            }

            // hide not available dishes
            if (availabilityStrategy == AvailabilityStrategy.HIDE_DISH) {
                List<Dish> notAvailable = Stream.of(category.getDishes())
                        .filter(dish -> dish.getStatus() == BasketAvailability.Status.NOT_AVAILABLE)
                        .toList();

                // Removes dishes from this category instance's own list, so a dish hidden here
                // does not return when a later list marks it available.
                category.getDishes().removeAll(notAvailable);
            }

            this.category.onNext(category);
        }));

        // Each quick-added dish becomes a new BasketItem with amount 1 and no options.
        compositeSubscription.add(addDish
                .map(dish -> {
                    BasketItem basketItem = new BasketItem();
                    basketItem.setDishId(dish.getId());
                    basketItem.setAmount(1L);
                    return basketItem;
                })
                .subscribe(basketItem -> {
                    // createOrGetBasket is retried through RetryWithDelay(500) before the item is
                    // posted. A failed post is mapped to a code: IOException gives network_error,
                    // HttpException gives server_error, anything else gives unknown_error.
                    // onErrorResumeNext(empty) then ends that post quietly, so onDishAdded is not
                    // emitted.
                    BasketStore.get().createOrGetBasket()
                            .doOnError(Throwable::printStackTrace)
                            .retryWhen(new RetryWithDelay(500))
                            .flatMap(basket -> BasketStore.get().postBasketItem(basketItem)
                                    .doOnError(e -> {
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
                            .subscribe(basket -> {
                                this.onDishAdded.onNext(null);
                            });
                }));
    }

    /**
     * Sorts a copy, so the category's own list keeps its order. Dishes are ordered by ascending
     * menuOrder, so orders 3, 1, 2 come out as 1, 2, 3.
     */
    public Observable<List<Dish>> getDishes() {
        return this.category
                .map(Category::getDishes)
                .map(dishes -> {
                    List<Dish> menu = new ArrayList<>(dishes);
                    Collections.sort(menu, (o1, o2) -> Long.compare(o1.getMenuOrder(), o2.getMenuOrder()));
                    return menu;
                });
    }

    public Observable<List<BasketAvailability>> getAvailability() {
        return this.availability;
    }

    public void addDish(Dish dish) {
        // Invalid or unavailable dishes are dropped with no feedback to the caller.
        if (!dish.isValid() || isDishUnavailable(dish)) {
            return;
        }

        // A dish with no options is added straight away; any option means the user must choose
        // first, so it is routed to selectDish.
        if (dish.getOptions().size() == 0) {
            this.addDish.onNext(dish);
        } else {
            this.selectDish(dish);
        }
    }

    public void selectDish(Dish dish) {
        if (isDishUnavailable(dish)) {
            return;
        }

        this.selectedDish.onNext(dish);
    }

    public PublishSubject<Dish> getSelectedDish() {
        return this.selectedDish;
    }

    public PublishSubject<Dish> getOnDishAdded() {
        return this.onDishAdded;
    }

    public Observable<Category> getCategory() {
        return category;
    }

    public Observable<String> getConnectionError() {
        return this.connectionError;
    }

    public AvailabilityStrategy getAvailabilityStrategy() {
        return availabilityStrategy;
    }

    /**
     * NOT_AVAILABLE blocks a dish only under SHOW_BADGE_HIDE_BUTTON or HIDE_DISH. Under any other
     * strategy, such as DEFAULT, the dish can still be selected or added.
     */
    public boolean isDishUnavailable(Dish dish) {
        return dish.getStatus() == BasketAvailability.Status.NOT_AVAILABLE &&
                (availabilityStrategy == AvailabilityStrategy.SHOW_BADGE_HIDE_BUTTON ||
                availabilityStrategy == AvailabilityStrategy.HIDE_DISH);
    }
}
