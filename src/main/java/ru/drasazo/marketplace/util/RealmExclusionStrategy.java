package ru.drasazo.marketplace.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import io.realm.RealmObject;

/**
 * Skips the fields declared on RealmObject itself, so Gson reads and writes only a model's own
 * fields.
 */
public class RealmExclusionStrategy implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes fieldAttributes) {
        // This is an exact class match, so fields of models and of their other base classes are
        // still serialized.
        return fieldAttributes.getDeclaringClass().equals(RealmObject.class);
    }

    @Override
    public boolean shouldSkipClass(Class<?> aClass) {
        return false;
    }
}
