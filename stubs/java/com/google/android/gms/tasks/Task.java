/**
 * Stand-in for Play services' com.google.android.gms.tasks.Task, as FirebaseInstanceId returns it:
 * a task that is complete when made, so a success listener is called at once with its result.
 */
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        listener.onSuccess(result);
        return this;
    }
}
