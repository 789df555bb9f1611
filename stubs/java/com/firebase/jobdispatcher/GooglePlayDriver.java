/**
 * Stand-in for Firebase JobDispatcher's com.firebase.jobdispatcher.GooglePlayDriver (Google Play's
 * scheduler can't be had here): "scheduling" a job creates its JobService in this process, attached
 * to the application, and runs onStartJob with the job's extras right away.
 */
package com.firebase.jobdispatcher;

import android.app.Application;
import android.content.Context;

public class GooglePlayDriver {
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    /**
     * Returns nothing, unlike the library's, which returns a result code.
     */
    void schedule(Job job) {
        JobService service;
        try {
            service = job.service.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + job.service.getName(), e);
        }
        Application application = (Application) context.getApplicationContext();
        // Service.attach is what the system calls on a new service: base context and application.
        service.attach(application, null, job.service.getName(), null, application, null);
        service.onCreate();
        // false means the job finished inside onStartJob, so the service is done with it.
        if (!service.onStartJob(job))
            service.onDestroy();
    }
}
