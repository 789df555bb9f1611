/*
 * Maps a Category by reflection with its own snake_case Gson, then copies the URL from the "large"
 * key of the nested "photo" object into the category's photo URL. The exclusion strategy leaves
 * out fields declared by RealmObject. Problems reading the photo are rethrown as
 * JsonParseException, while a JSON null at "large" just leaves the URL unset.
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

import ru.drasazo.marketplace.model.Category;

public class CategoryDeserializer implements JsonDeserializer<Category> {

    public static final String TAG = "CategoryDeserializer";

    @Override
    public Category deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext jsonDeserializer) throws JsonParseException {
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
        // The context is not used, so adapters registered elsewhere do not apply to Category's
        // nested fields.
        Category category = gson.fromJson(json, Category.class);
        try {
            JsonObject categoryObject = json.getAsJsonObject();
            JsonObject photoObject = categoryObject.getAsJsonObject("photo");

            // Both "photo" and its "large" key must be present. If either is absent, the lookup
            // yields null, the call throws, and the catch turns that into a JsonParseException.
            if(!photoObject.get("large").isJsonNull()) {
                JsonPrimitive jsonPrimitive = photoObject.getAsJsonPrimitive("large");
                String photoUrl = jsonPrimitive.getAsString();
                category.setPhotoUrl(photoUrl);
            }
        } catch (Exception e) {
            throw new JsonParseException("Category deserialization error:" + e.getMessage());
        }

        return category;

    }

}
