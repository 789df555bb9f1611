/**
 * Stand-in for Realm's io.realm.RealmQuery (the real native core does not load on the JVM): a
 * query over the stored objects of one class, matching Java field names by reflection. Every
 * condition must hold.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<String> fieldNames = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return addEqualTo(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return addEqualTo(fieldName, value);
    }

    /**
     * Returns the first match in insertion order, or null when nothing matches.
     */
    public E findFirst() {
        List<E> matches = find();
        return matches.isEmpty() ? null : matches.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(find());
    }

    public long count() {
        return find().size();
    }

    private RealmQuery<E> addEqualTo(String fieldName, Object value) {
        fieldNames.add(fieldName);
        values.add(value);
        return this;
    }

    private List<E> find() {
        List<E> matches = new ArrayList<>();
        for (E object : Realm.getStored(clazz)) {
            boolean match = true;
            for (int i = 0; i < fieldNames.size() && match; i++) {
                // An unknown field name throws only once some object is stored; Realm rejects it
                // in equalTo itself.
                match = isEqual(Realm.getFieldValue(object, fieldNames.get(i)), values.get(i));
            }
            if (match) {
                matches.add(object);
            }
        }
        return matches;
    }

    /**
     * Whole numbers are compared by value, so an int or long field matches an Integer or Long.
     */
    private static boolean isEqual(Object fieldValue, Object value) {
        if (fieldValue instanceof Number && value instanceof Number) {
            return ((Number) fieldValue).longValue() == ((Number) value).longValue();
        }
        return fieldValue == null ? value == null : fieldValue.equals(value);
    }
}
