/*
 * Maps a Dish by reflection with a private snake_case Gson, then adjusts the result in three
 * steps. It trims a trailing ".0" from the price, copies the "large" photo URL, and gives every
 * option and option item an id derived from the dish id and its position. Option ids are assigned
 * only when the "options" value is a JSON array. Failures after the reflection step are rethrown
 * as JsonParseException carrying the cause's message.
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

import ru.drasazo.marketplace.model.Dish;
import ru.drasazo.marketplace.model.Option;
import ru.drasazo.marketplace.model.OptionItem;

public class DishDeserializer implements JsonDeserializer<Dish> {

    public static final String TAG = "DishDeserializer";

    @Override
    public Dish deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext jsonDeserializer) throws JsonParseException {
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
        Dish dish = gson.fromJson(json, Dish.class);

        // A price read as "250.0" becomes "250", while "250.5" and a null price stay as they are.
        if (dish.getPrice() != null && dish.getPrice().endsWith(".0"))
            dish.setPrice(dish.getPrice().substring(0, dish.getPrice().length() - 2));

        try {
            JsonObject dishObject = json.getAsJsonObject();
            JsonObject photoObject = dishObject.getAsJsonObject("photo");

            // The "photo" object and its "large" key must exist; a null "large" just leaves the
            // URL unset.
            if (!photoObject.get("large").isJsonNull()) {
                JsonPrimitive jsonPrimitive = photoObject.getAsJsonPrimitive("large");
                String photoUrl = jsonPrimitive.getAsString();
                dish.setPhotoUrl(photoUrl);
            }

            // A value that is not an array, such as JSON null, returns the dish with its options'
            // ids unset. The key itself must be present, since a missing key makes this call
            // throw.
            if (!json.getAsJsonObject().get("options").isJsonArray()) {
                return dish;
            }

            json.getAsJsonObject().getAsJsonArray("options");

            // Options and their items get ids built from the dish id and their positions, joined
            // by "_" so that dish 1's option 11 ("1_11") and dish 11's option 1 ("11_1") differ
            for (int i = 0; i < dish.getOptions().size(); i++) {
                Option option = dish.getOptions().get(i);
                option.setId(String.format("%d_%d", dish.getId(), i));

                // Item ids extend the option id, so item 2 of option 0 in dish 7 gets "7_0_2".
                for (int j = 0; j < option.getItems().size(); j++) {
                    OptionItem item = option.getItems().get(j);
                    item.setId(String.format("%s_%d", option.getId(), j));
                }
            }
        } catch (Exception e) {
            throw new JsonParseException("Dish deserialization error:" + e.getMessage());
        }

        return dish;

    }

}
