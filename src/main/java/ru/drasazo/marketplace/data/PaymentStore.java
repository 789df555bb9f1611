/*
 * Keeps an in-memory list of the user's saved payment options and mirrors the add, delete and
 * set-default calls made through NetworkApi. The list starts empty and is filled by
 * fetchPaymentOptions or fetchDefault. An empty list is treated as not yet loaded. Each call
 * passes its token straight to NetworkApi.
 */
package ru.drasazo.marketplace.data;

import java.util.ArrayList;
import java.util.List;

import ru.drasazo.marketplace.model.payment.PaymentOption;
import ru.drasazo.marketplace.network.NetworkApi;
import ru.drasazo.marketplace.rx.FunctionResult;

import rx.Observable;

public class PaymentStore {

    private static PaymentStore sInstance;
    /**
     * Empty means never fetched or no saved cards; fetches replace the whole list.
     */
    private List<PaymentOption> mPaymentOptions = new ArrayList<>();

    public static PaymentStore get() {
        if (sInstance == null) {
            sInstance = new PaymentStore();
        }
        return sInstance;
    }

    public Observable<FunctionResult> addPayment(String number, String cardType, String cryptogram, String cardHolder, String token) {
        return NetworkApi.get().addPayment(number, cardType, cryptogram, cardHolder, token).flatMap(paymentOption -> {
            // A missing option reports false and is not cached. Nor is a new one while the list is
            // empty (never fetched, or no cards): the next fetch asks the server and brings every
            // saved card.
            if (paymentOption != null && !mPaymentOptions.isEmpty()) {
                mPaymentOptions.add(paymentOption);
            }
            return Observable.just(FunctionResult.success(paymentOption != null));
        });
    }

    public Observable<PaymentOption> deletePayment(long id, String token) {
        // Removes the first cached option with the id and emits it, or emits null when none is
        // cached. Returning right after remove stops the loop, so the list is not iterated after
        // being changed.
        return NetworkApi.get().deletePayment(id, token).map(response -> {
            for (PaymentOption option: mPaymentOptions) {
                if (option.getId() == id) {
                    mPaymentOptions.remove(option);
                    return option;
                }
            }
            return null;
        });
    }

    public Observable<PaymentOption> setDefaultPayment(long id, String token) {
        // Clears the default flag on every cached option and sets it on the one with the id. Emits
        // that option, or null when the id is not cached; in that case no cached option stays
        // default.
        return NetworkApi.get().setDefaultPayment(id, token).map(response -> {
            PaymentOption def = null;
            for (PaymentOption option: mPaymentOptions) {
                option.setDefault(false);
                if (option.getId() == id) {
                    option.setDefault(true);
                    def = option;
                }
            }
            return def;
        });
    }

    public Observable<List<PaymentOption>> fetchPaymentOptions(String token) {
        // The network is queried only while the cache is empty; the token of later calls is
        // ignored once filled.
        if (mPaymentOptions.isEmpty()) {
            return NetworkApi.get().getPaymentOptions(token).map(paymentOptions -> {
                mPaymentOptions = paymentOptions;
                return mPaymentOptions;
            });
        } else {
            return Observable.just(mPaymentOptions);
        }
    }

    public Observable<PaymentOption> fetchDefault(String token) {
        // The cache is used only if it holds a default option. Example: a non-empty list with no
        // default still triggers a network fetch, which replaces the list and emits null if none
        // is marked.
        if (!mPaymentOptions.isEmpty()) {
            for (PaymentOption option: mPaymentOptions) {
                if (option.isDefault()) {
                    return Observable.just(option);
                }
            }
        }
        return NetworkApi.get().getPaymentOptions(token).map(paymentOptions -> {
            mPaymentOptions = paymentOptions;
            for (PaymentOption option: mPaymentOptions) {
                if (option.isDefault()) return option;
            }
            return null;
        });
    }

}
