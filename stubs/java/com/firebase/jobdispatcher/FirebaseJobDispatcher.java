/**
 * Stand-in for Firebase JobDispatcher's com.firebase.jobdispatcher.FirebaseJobDispatcher (Google
 * Play's scheduler can't be had here): builds jobs and hands them to the driver, which runs them at
 * once.
 */
package com.firebase.jobdispatcher;

public class FirebaseJobDispatcher {
    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /**
     * Runs the job through the driver; throws if its service can't be created.
     */
    public void mustSchedule(Job job) {
        driver.schedule(job);
    }
}
