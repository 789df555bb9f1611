/**
 * Stand-in for Realm's io.realm.RealmResults (the real native core does not load on the JVM): the
 * stored objects a RealmQuery matched, as they were when it ran.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

/**
 * Can be changed, unlike Realm's results, whose add and remove throw
 * UnsupportedOperationException.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults(Collection<E> objects) {
        super(objects);
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    /**
     * Returns a new results list ordered by the named field; nulls come first in ascending order
     * and objects with equal values keep their order.
     */
    @SuppressWarnings("unchecked")
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        Comparator<E> byField = (a, b) -> {
            Comparable<Object> x = (Comparable<Object>) Realm.getFieldValue(a, fieldName);
            Object y = Realm.getFieldValue(b, fieldName);
            if (x == null || y == null) {
                return x == null ? (y == null ? 0 : -1) : 1;
            }
            return x.compareTo(y);
        };
        RealmResults<E> sorted = new RealmResults<>(this);
        Collections.sort(sorted, sortOrder == Sort.ASCENDING ? byField : byField.reversed());
        return sorted;
    }
}
