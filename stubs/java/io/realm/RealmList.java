/**
 * Stand-in for Realm's io.realm.RealmList (the real native core does not load on the JVM): the
 * list type of the models' to-many fields. A plain list; Realm.copyToRealmOrUpdate stores the
 * objects it holds along with their owner.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
