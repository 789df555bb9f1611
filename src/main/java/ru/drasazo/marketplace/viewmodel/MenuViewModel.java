/*
 * Supplies a menu screen for one organization with its non-empty categories, a category selection
 * event and the organization's basket. An organizationId of 0 falls back to the store's current
 * organization. subscribeToDataStoreInternal filters the categories into a replaying subject. It
 * also subscribes to that organization's basket from BasketStore, so basket changes keep reaching
 * getBasket.
 */
package ru.drasazo.marketplace.viewmodel;

import java.util.ArrayList;
import java.util.List;

import ru.drasazo.marketplace.data.BasketStore;
import ru.drasazo.marketplace.data.MenuStore;
import ru.drasazo.marketplace.data.OrganizationStore;
import ru.drasazo.marketplace.model.Category;
import ru.drasazo.marketplace.model.basket.Basket;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class MenuViewModel extends AbstractViewModel {

    private BehaviorSubject<List<Category>> categoriesObservable;
    /**
     * Selections are not replayed; a subscriber sees only those made after it subscribes.
     */
    private PublishSubject<Category> selectedCategory;
    private BehaviorSubject<Basket> basket;
    private long organizationId;

    public MenuViewModel(long organizationId) {
        categoriesObservable = BehaviorSubject.create();
        selectedCategory = PublishSubject.create();
        basket = BehaviorSubject.create();
        this.organizationId = (organizationId == 0) ?
                OrganizationStore.get().getOrganizationId() :
                organizationId;
    }

    @Override
    void subscribeToDataStoreInternal(CompositeSubscription subscriptions) {
        // Observable.just runs the store query immediately, so the list is a snapshot taken when
        // subscribing.
        subscriptions.add(Observable.just(MenuStore.get().getCategoriesByOrganizationId(organizationId))
                .map((c) -> {
                    List<Category> categories = new ArrayList<>();
                    for (Category category : c) {
                        // Categories without dishes are dropped; for example, categories with 3, 0
                        // and 5 dishes leave two.
                        if (category.getDishes().size() != 0) {
                            categories.add(category);
                        }
                    }
                    return categories;
                })
                .subscribe(categoriesObservable::onNext));
        subscriptions.add(BasketStore.get().selectBasket(organizationId).subscribe(basket::onNext));
    }

    public Observable<List<Category>> getCategories() {
        return categoriesObservable;
    }

    public void selectCategory(Category category) {
        selectedCategory.onNext(category);
    }

    public Observable<Category> getSelectedCategory() {
        return selectedCategory;
    }

    public Observable<Basket> getBasket() {
        return basket;
    }

}
