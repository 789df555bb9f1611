package ru.drasazo.marketplace.util;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * Use with retryWhen: each upstream error either delays a resubscribe or passes the error on.
 */
public class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {

    /**
     * -1 means retry forever with no limit.
     */
    private int maxRetries = -1;
    private int retryCount;
    private final int retryDelayMillis;

    public RetryWithDelay(final int retryDelayMillis) {
        this.retryDelayMillis = retryDelayMillis;
        this.retryCount = 0;
    }

    public RetryWithDelay(final int maxRetries, final int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
        this.retryCount = 0;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> attempts) {
        return attempts.flatMap(throwable -> {
            // The count is held in this instance and never reset, so reusing one instance across
            // chains shares the limit. With maxRetries 3, the fourth error is passed on, after
            // three retries.
            if (maxRetries != -1 && ++retryCount > maxRetries) {
                return Observable.error(throwable);
            }
            return Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
        });
    }

}
