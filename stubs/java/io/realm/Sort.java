/**
 * Stand-in for Realm's io.realm.Sort (the real native core does not load on the JVM): the order
 * RealmResults.sort puts its objects in.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
