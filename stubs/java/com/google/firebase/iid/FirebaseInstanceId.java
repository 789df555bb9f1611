/**
 * Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId (Google's push service can't be
 * had here): the push token is made once per process, a random UUID.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null)
            instance = new FirebaseInstanceId();
        return instance;
    }

    public String getToken() {
        return token;
    }

    /**
     * The token is at hand at once, so the task is already complete.
     */
    public Task<InstanceIdResult> getInstanceId() {
        return new Task<>(() -> token);
    }
}
