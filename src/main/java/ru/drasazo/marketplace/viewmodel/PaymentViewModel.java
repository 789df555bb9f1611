/*
 * Backs the payment method screen: it keeps the current organization's basket in a replaying
 * stream, lists saved payment options for the user's token, and changes or deletes a payment
 * option. Card modes go to PaymentStore on the server first and report through the progress, error
 * and success streams. Other modes only change the user's payment type. Those three streams are
 * fed from whatever thread the store calls back on and are switched to the Android main thread
 * only in their getters.
 */
package ru.drasazo.marketplace.viewmodel;

import java.util.List;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.data.BasketStore;
import ru.drasazo.marketplace.data.OrganizationStore;
import ru.drasazo.marketplace.data.PaymentStore;
import ru.drasazo.marketplace.data.UserStore;
import ru.drasazo.marketplace.model.User;
import ru.drasazo.marketplace.model.basket.Basket;
import ru.drasazo.marketplace.model.payment.CardPaymentMode;
import ru.drasazo.marketplace.model.payment.PaymentMode;
import ru.drasazo.marketplace.model.payment.PaymentOption;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class PaymentViewModel extends AbstractViewModel {

    private BehaviorSubject<User> userObservable = BehaviorSubject.create();
    /**
     * closeItem reads its last value to know which payment methods the basket accepts.
     */
    private BehaviorSubject<Basket> basketObservable = BehaviorSubject.create();
    private PublishSubject<Long> deletedPaymentOption = PublishSubject.create();

    private PublishSubject<Boolean> progress = PublishSubject.create();
    /**
     * Carries Android string resource ids, not messages, so the view resolves the text.
     */
    private PublishSubject<Integer> error = PublishSubject.create();
    private PublishSubject<Void> success = PublishSubject.create();

    @Override
    void subscribeToDataStoreInternal(CompositeSubscription compositeSubscription) {
        compositeSubscription.add(UserStore.get().getUserObservable().subscribe(
                userObservable::onNext
        ));
        compositeSubscription.add(
                BasketStore.get().selectBasket(OrganizationStore.get().getOrganizationId())
                .subscribe(basketObservable::onNext));
    }

    /**
     * Reads the user once at call time instead of following userObservable.
     */
    public Observable<User> getUser() {
        return Observable.just(UserStore.get().getUser());
    }

    public Observable<Basket> getBasket() {
        return basketObservable;
    }

    public Observable<Long> getDeletedPayment() {
        return deletedPaymentOption;
    }

    /**
     * For a card, the server must accept the card as default before the local payment type is
     * switched, and success fires only after that second step. Progress goes true at the start and
     * false on completion, on error and after the type is saved. For any other mode the type is
     * set and success fires with no progress events.
     */
    public void setPayment(PaymentMode mode) {
        if (mode instanceof CardPaymentMode) {
            progress.onNext(true);
            final CardPaymentMode cardPaymentMode = (CardPaymentMode) mode;
            User user = UserStore.get().getUser();
            PaymentStore.get()
                    .setDefaultPayment(cardPaymentMode.getPaymentId(), user.getToken())
                    .subscribe(new Observer<PaymentOption>() {
                        @Override
                        public void onCompleted() {
                            progress.onNext(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            progress.onNext(false);
                            error.onNext(R.string.error_network);
                        }

                        @Override
                        public void onNext(PaymentOption paymentOption) {
                            if (paymentOption == null) {
                                error.onNext(R.string.error_network);
                                return;
                            }
                            UserStore.get()
                                    .setPaymentType(cardPaymentMode.getType())
                                    .subscribe(success -> {
                                        progress.onNext(false);
                                        PaymentViewModel.this.success.onNext(null);
                                    });
                        }
                    });
        } else {
            UserStore.get().setPaymentType(mode.getType())
                    .subscribe(success -> this.success.onNext(null));
        }
    }

    /**
     * Deletes a saved card on the server and ignores other modes. The basket is captured before
     * the request, so the fallback below uses the basket as it was when deletion started.
     */
    public void closeItem(PaymentMode mode) {

        if (mode instanceof CardPaymentMode) {
            progress.onNext(true);
            CardPaymentMode cardPaymentMode = (CardPaymentMode) mode;
            User user = UserStore.get().getUser();
            final Basket basket = basketObservable.getValue();
            PaymentStore.get().deletePayment(cardPaymentMode.getPaymentId(), user.getToken())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<PaymentOption>() {
                        @Override
                        public void onCompleted() {
                            progress.onNext(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            progress.onNext(false);
                            error.onNext(R.string.error_network);
                        }

                        @Override
                        public void onNext(PaymentOption option) {
                            // A null option means the card was not deleted, reported with a
                            // distinct deletion message.
                            if (option == null) {
                                progress.onNext(false);
                                error.onNext(R.string.error_deletion);
                                return;
                            }
                            // Deleting the default card leaves no default, so a fallback type is
                            // picked from what the basket supports, cash before card_courier. For
                            // example, methods ["card_courier", "card"] pick card_courier. If
                            // neither is supported, the id is still reported but no fallback is
                            // set.
                            if (option.isDefault()) {
                                if (basket.getSupportPaymentMethods().contains("cash")) {
                                    UserStore.get().setPaymentType("cash");
                                    deletedPaymentOption.onNext(option.getId());
                                    return;
                                } else if (basket.getSupportPaymentMethods().contains("card_courier")) {
                                    UserStore.get().setPaymentType("card_courier");
                                    deletedPaymentOption.onNext(option.getId());
                                    return;
                                }
                            }
                            deletedPaymentOption.onNext(option.getId());
                        }
                    });
        }
    }

    /**
     * Delivered on the main thread so the list can be bound directly.
     */
    public Observable<List<PaymentOption>> getPayments() {
        User user = UserStore.get().getUser();
        return PaymentStore.get().fetchPaymentOptions(user.getToken())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Boolean> getProgress() {
        return progress.observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Integer> getError() {
        return error.observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Void> getSuccess() {
        return success.observeOn(AndroidSchedulers.mainThread());
    }
}
