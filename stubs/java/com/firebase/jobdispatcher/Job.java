/**
 * Stand-in for Firebase JobDispatcher's com.firebase.jobdispatcher.Job: the service to run and its
 * extras. The stand-in runs every job once, at once, so tag, recurrence, lifetime and retry strategy
 * are accepted and not kept.
 */
package com.firebase.jobdispatcher;

import android.os.Bundle;

public final class Job implements JobParameters {
    final Class<? extends JobService> service;
    private final Bundle extras;

    private Job(Builder builder) {
        this.service = builder.service;
        this.extras = builder.extras;
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    public static final class Builder {
        private Class<? extends JobService> service;
        private Bundle extras;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            return this;
        }

        public Builder setLifetime(int lifetime) {
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            return this;
        }

        /**
         * No checks here; the library's build throws when the service or tag is missing.
         */
        public Job build() {
            return new Job(this);
        }
    }
}
