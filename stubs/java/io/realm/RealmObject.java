/**
 * Stand-in for Realm's io.realm.RealmObject (the real native core does not load on the JVM): the
 * base class of the models. An object stays valid until the store deletes it.
 */
package io.realm;

public abstract class RealmObject {

    /**
     * Set by Realm.delete on the stored objects it removes. Transient, so Gson and the store's
     * copies leave it alone.
     */
    transient boolean deleted;

    /**
     * False only for a stored object that has since been deleted; detached and new objects are
     * valid.
     */
    public boolean isValid() {
        return !deleted;
    }
}
