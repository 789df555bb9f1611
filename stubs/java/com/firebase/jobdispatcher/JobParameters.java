/**
 * Stand-in for Firebase JobDispatcher's com.firebase.jobdispatcher.JobParameters: what a running
 * JobService gets to know about its job.
 */
package com.firebase.jobdispatcher;

import android.os.Bundle;

public interface JobParameters {
    /**
     * Only extras here; the library's interface also gives tag, service and triggers.
     */
    Bundle getExtras();
}
