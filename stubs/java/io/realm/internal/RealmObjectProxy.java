/**
 * Stand-in for Realm's io.realm.internal.RealmObjectProxy (the real native core does not load on
 * the JVM). The in-memory store generates no proxy classes, so no model is ever one; the models'
 * constructors only test for it.
 */
package io.realm.internal;

public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
