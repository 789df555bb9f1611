/**
 * Stand-in for Firebase JobDispatcher's com.firebase.jobdispatcher.RetryStrategy: how a failed job is
 * retried (the stand-in runs each job once, so there is nothing to configure).
 */
package com.firebase.jobdispatcher;

public final class RetryStrategy {
    public static final RetryStrategy DEFAULT_EXPONENTIAL = new RetryStrategy();

    private RetryStrategy() {
    }
}
