/*
 * Process-wide singleton holding the latest order rate in a BehaviorSubject. A subscriber gets the
 * last value set before it subscribed, then every later one. setOrderRate pushes a value and
 * getOrderRate exposes the stream.
 */
package ru.drasazo.marketplace.data;

import ru.drasazo.marketplace.model.OrderRate;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class LaunchOptionsStore {

    private static LaunchOptionsStore mInstance;
    private final BehaviorSubject<OrderRate> orderRate = BehaviorSubject.create();

    private LaunchOptionsStore() {}

    public static synchronized LaunchOptionsStore get() {
        if (mInstance == null) {
            mInstance = new LaunchOptionsStore();
        }
        return mInstance;
    }

    public Observable<OrderRate> getOrderRate() {
        return orderRate;
    }

    public void setOrderRate(OrderRate rate) {
        orderRate.onNext(rate);
    }



}
