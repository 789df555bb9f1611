/*
 * Builds a Buddy by reflection with a private snake_case Gson, then replaces its basket item ids
 * with a list built by hand from the "basket_item_ids" array. Each id is read as a string and
 * wrapped in a RealmString, so numeric ids in the JSON become their text form. Any failure in that
 * second step is printed and rethrown as JsonParseException.
 */
package ru.drasazo.marketplace.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.lang.reflect.Type;

import ru.drasazo.marketplace.model.Buddy;
import ru.drasazo.marketplace.util.RealmString;

/**
 * Deserializes Buddy object
 */
public class BuddyDeserializer implements JsonDeserializer<Buddy> {

    /**
     * Deserializes Buddy
     *
     * @param json             - json object to deserialize
     * @param typeOfT          - object type
     * @param jsonDeserializer - deserialization context
     * @return Deserialized Buddy
     */
    @Override
    public Buddy deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext jsonDeserializer) throws JsonParseException {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        // Fields declared by RealmObject itself are skipped, so only Buddy's own fields are mapped
        // from the JSON.
        gsonBuilder.setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                return (fieldAttributes.getDeclaringClass().equals(RealmObject.class));
            }

            @Override
            public boolean shouldSkipClass(Class<?> aClass) {
                return false;
            }
        });
        Gson gson = gsonBuilder.create();
        Buddy buddy = gson.fromJson(json.getAsJsonObject(), Buddy.class);
        try {
            RealmList<RealmString> basketItemIds = new RealmList<>();
            // The array must be present: if it is missing, iterating the null result throws, and
            // the catch reports a deserialization error. An id given as 42 is stored as "42".
            for (JsonElement id : json.getAsJsonObject().getAsJsonArray("basket_item_ids")) {
                RealmString realmString = new RealmString();
                realmString.setValue(id.getAsJsonPrimitive().getAsString());
                basketItemIds.add(realmString);
            }
            // This runs after the loop, so the reflected value is replaced only once the whole
            // list has been built.
            buddy.setBasketItemIds(basketItemIds);
        } catch (Exception e) {
            e.printStackTrace();
            throw new JsonParseException("Buddy deserialization error: " + e.getMessage());
        }
        return buddy;
    }
}
