/**
 * Stand-in for Firebase's com.google.firebase.iid.InstanceIdResult: what FirebaseInstanceId's
 * getInstanceId task gives.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
