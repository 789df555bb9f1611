/**
 * Stand-in for Firebase JobDispatcher's com.firebase.jobdispatcher.JobService: a service whose job
 * GooglePlayDriver starts directly, so it is not bound.
 */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    /**
     * Returns true if work still goes on after the call, false if the job is done.
     */
    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
