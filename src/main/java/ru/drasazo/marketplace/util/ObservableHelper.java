/*
 * Turns a TextView's edits into an RxJava stream of its whole text. Each subscriber gets its own
 * TextWatcher that emits the full text after every change. The subscription wrapped around
 * removing that watcher is added to the subscriber, which ties the watcher's removal to
 * unsubscription.
 */
package ru.drasazo.marketplace.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import rx.Observable;
import rx.Subscription;
import rx.android.MainThreadSubscription;

public class ObservableHelper {

    public static Observable<String> text(final TextView view) {
        return Observable.create(subscriber -> {
            // Subscribing off the main thread throws here, before any watcher is attached.
            MainThreadSubscription.verifyMainThread();

            final TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Nothing is emitted at subscribe time; the first value comes with the first
                    // edit.
                    subscriber.onNext(s.toString());
                }
            };
            final Subscription subscription = AndroidSubscriptions.unsubscribeInUiThread(() -> view.removeTextChangedListener(watcher));

            view.addTextChangedListener(watcher);
            subscriber.add(subscription);
        });
    }

}
