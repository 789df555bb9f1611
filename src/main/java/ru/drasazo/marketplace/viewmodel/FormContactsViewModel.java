/*
 * Fills the delivery constructor's contact fields and exposes them to a contact form. The
 * constructor copies the user's name and phone into the required basket when a user exists, copies
 * the basket's contacts into the delivery constructor, and emits the first Contacts. setName and
 * setPhone each write one field to the constructor and emit a new Contacts that pairs it with the
 * other stored field. Error visibility is a separate flag that starts visible.
 */
package ru.drasazo.marketplace.viewmodel;

import ru.drasazo.marketplace.data.BasketStore;
import ru.drasazo.marketplace.data.UserStore;
import ru.drasazo.marketplace.model.User;
import ru.drasazo.marketplace.model.basket.Basket;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class FormContactsViewModel {
    private BehaviorSubject<Boolean> errorVisibilityObservable;
    private BehaviorSubject<Contacts> contactsObservable;

    public FormContactsViewModel() {
        // Starts true, so the error shows until hideError is called.
        this.errorVisibilityObservable = BehaviorSubject.create(true);
        this.contactsObservable = BehaviorSubject.create();

        User user = UserStore.get().getUser();

        // A logged-in user's name and phone overwrite the basket's contacts; otherwise the basket
        // keeps its existing values.
        if (user != null) {
            Basket basket = BasketStore.get().requireBasket();
            basket.setContactName(user.getName());
            basket.setContactPhone(user.getPhone());
        }

        String name = BasketStore.get().requireBasket().getContactName();
        String phone = BasketStore.get().requireBasket().getContactPhone();

        Basket basket = BasketStore.get().getDeliveryConstructor();

        basket.setContactName(name);
        basket.setContactPhone(phone);

        this.contactsObservable.onNext(new Contacts(name, phone));
    }

    public Observable<Boolean> isErrorVisible() {
        return this.errorVisibilityObservable;
    }

    public Observable<Contacts> getContacts() {
        return this.contactsObservable;
    }

    /**
     * Reads the constructor once, when called, and emits that single value; later setName calls do
     * not reach it.
     */
    public Observable<String> getInitName() {
        return Observable.just(BasketStore.get().getDeliveryConstructor().getContactName());
    }

    public Observable<String> getInitPhone() {
        return Observable.just(BasketStore.get().getDeliveryConstructor().getContactPhone());
    }

    public void setName(String name) {
        BasketStore.get().getDeliveryConstructor().setContactName(name);
        String phone = BasketStore.get().getDeliveryConstructor().getContactPhone();
        contactsObservable.onNext(new Contacts(name, phone));
    }

    public void setPhone(String phone) {
        BasketStore.get().getDeliveryConstructor().setContactPhone(phone);
        String name = BasketStore.get().getDeliveryConstructor().getContactName();
        contactsObservable.onNext(new Contacts(name, phone));
    }

    public void hideError() {
        this.errorVisibilityObservable.onNext(false);
    }

    public void showError() {
        this.errorVisibilityObservable.onNext(true);
    }

    /**
     * Immutable snapshot of both fields; the private constructor lets only the outer class create
     * one.
     */
    public static class Contacts {
        private final String name;
        private final String phone;

        public String getName() {
            return this.name;
        }

        public String getPhone() {
            return this.phone;
        }

        private Contacts(String name, String phone) {
            this.name = name;
            this.phone = phone;
        }
    }
}
