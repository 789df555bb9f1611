package ru.drasazo.marketplace.util;

import io.realm.RealmObject;

/**
 * Realm-persisted wrapper of one string, since a Realm list holds objects, not strings.
 */
public class RealmString extends RealmObject {

    /**
     * This is null until set. The wrapper stores no other field.
     */
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
