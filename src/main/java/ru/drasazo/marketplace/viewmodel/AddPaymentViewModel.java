/*
 * Turns card details from a form into a CloudPayments card cryptogram and asks PaymentStore to
 * save the card for the current user. The latest user is kept from UserStore's stream, so
 * addPayment needs subscribeToDataStoreInternal to have run and a user to have arrived first. Each
 * rejected input or local failure returns a single FunctionResult.success(false) instead of an
 * error.
 */
package ru.drasazo.marketplace.viewmodel;

import android.widget.Toast;

import ru.cloudpayments.sdk.cp_card.CPCard;
import ru.drasazo.marketplace.MyApplication;
import ru.drasazo.marketplace.data.PaymentStore;
import ru.drasazo.marketplace.data.UserStore;
import ru.drasazo.marketplace.model.User;
import ru.drasazo.marketplace.rx.FunctionResult;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class AddPaymentViewModel extends AbstractViewModel {

    /**
     * Public id passed to the cryptogram call.
     */
    private final static String PUBLIC_ID = "YOUR_CLOUDPAYMENTS_PUBLIC_ID";
    /**
     * Replays the latest user; getValue returns null until UserStore has emitted one.
     */
    private BehaviorSubject<User> userObservable = BehaviorSubject.create();

    @Override
    void subscribeToDataStoreInternal(CompositeSubscription subscription) {
        subscription.add(UserStore.get().getUserObservable()
                .subscribe(userObservable::onNext));
    }

    public Observable<FunctionResult> addPayment(String number, String expiryDate, String cvc, String name) {
        String string = "";
        // Names shorter than two characters after trimming are refused; for example " a " trims to
        // "a" and fails.
        if (name.isEmpty() || name.trim().length() < 2) {
            return Observable.just(FunctionResult.success(false));
        }

        User user = userObservable.getValue();
        CPCard card;
        try {
            card = new CPCard(number, expiryDate, cvc);
        } catch (IllegalArgumentException e) {
            // CPCard's constructor rejects bad input with IllegalArgumentException. Its two known
            // messages get short Russian toasts, and any other message is shown inside a generic
            // one.
            switch (e.getMessage()) {
                case "Card number is not correct.":
                    string = "Некорректный номер карты";
                    break;
                case "Expiration date is not correct.":
                    string = "Некорректная дата карты";
                    break;
                default:
                    string = String.format("Ошибка, невозможно добавить карту: %s", e.getMessage());
                    break;
            }
            Toast.makeText(MyApplication.getContext(), string, Toast.LENGTH_LONG).show();
            return Observable.just(FunctionResult.success(false));
        }
        // A card that parsed but fails the number check is refused without a toast.
        if (!card.isValidNumber()) return Observable.just(FunctionResult.success(false));

        try {
            String cardCryptogram = card.cardCryptogram(PUBLIC_ID);
            String cardType = card.getType();
            // The last four characters come from the number string as typed. A number shorter than
            // four characters throws here and lands in the catch below, and so does a null user at
            // the store call.
            String last4 = number.substring(number.length() - 4, number.length());

            // Errors of the store request are printed and still passed on to the subscriber, and
            // results arrive on the main thread.
            return PaymentStore.get().addPayment(last4, cardType, cardCryptogram, name, user.getToken())
                    .doOnError(Throwable::printStackTrace)
                    .observeOn(AndroidSchedulers.mainThread());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return Observable.just(FunctionResult.success(false));
    }
}
