/*
 * Maps a Courier by reflection with a private snake_case Gson that skips RealmObject's own fields,
 * then fills the photo URL from the "medium_square" key of the nested "avatar" object. An absent
 * or null avatar and a null "medium_square" both leave the URL unset. Other problems reading the
 * avatar, such as an avatar that is not an object, are printed and rethrown as JsonParseException.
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
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import io.realm.RealmObject;

import java.lang.reflect.Type;

import ru.drasazo.marketplace.model.Courier;

/**
 * Deserializes Courier object
 */
public class CourierDeserializer implements JsonDeserializer<Courier> {

    /**
     * Deserializes Courier from json
     *
     * @param json             - json object to deserialize
     * @param typeOfT          - type
     * @param jsonDeserializer - deserialization context
     * @return Deserialized courier
     */
    @Override
    public Courier deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext jsonDeserializer) throws JsonParseException {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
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
        // Reflection runs before the try, so any error it raises propagates as Gson throws it,
        // without the courier message.
        Courier courier = gson.fromJson(json, Courier.class);
        try {
            JsonObject courierObject = json.getAsJsonObject();
            JsonElement avatarElement = courierObject.get("avatar");

            // A courier without an avatar keeps no photo url
            if (avatarElement != null && !avatarElement.isJsonNull()) {
                JsonObject photoObject = avatarElement.getAsJsonObject();
                // Once an avatar object exists, "medium_square" must be one of its keys: a missing
                // key gives null here, and the call then ends in the catch below.
                if (!photoObject.get("medium_square").isJsonNull()) {
                    JsonPrimitive jsonPrimitive = photoObject.getAsJsonPrimitive("medium_square");
                    String photoUrl = jsonPrimitive.getAsString();
                    courier.setPhotoUrl(photoUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new JsonParseException("Courier deserialization error: " + e.getMessage());
        }

        return courier;
    }
}
