/*
 * Picks the concrete Bonus subclass from the JSON object's "type" string and hands the same
 * element back to the deserialization context for that class. Unknown types, and any failure while
 * reading the type or the subclass, yield null instead of an exception, so callers must expect
 * null bonuses.
 */
package ru.drasazo.marketplace.json;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

import ru.drasazo.marketplace.model.basket.promo.bonus.Bonus;
import ru.drasazo.marketplace.model.basket.promo.bonus.DiscountBonus;
import ru.drasazo.marketplace.model.basket.promo.bonus.FreeDishBonus;
import ru.drasazo.marketplace.model.basket.promo.bonus.SelectBonus;

/**
 * Deserializes Bonus JSON object
 */
public class BonusDeserializer implements JsonDeserializer<Bonus> {

    private static final String TAG = "BonusDeserializer";

    /**
     * Deserializes Bonus JSON object into Bonus object
     *
     * @param json                JSON object
     * @param typeOfT             type
     * @param jsonDeserialization deserialization context
     * @return Deserialized bonus
     */
    @Override
    public Bonus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext jsonDeserialization)
            throws JsonParseException {
        // A missing "type" key or an element that is not an object makes the calls below throw,
        // and the catch turns that into a logged null.
        try {
            JsonObject jsonObject = json.getAsJsonObject();
            JsonPrimitive jsonPrimitive = jsonObject.getAsJsonPrimitive("type");
            String type = jsonPrimitive.getAsString();
            switch (type) {
                case "free_dish":
                    return jsonDeserialization.deserialize(json, FreeDishBonus.class);
                case "discount":
                    return jsonDeserialization.deserialize(json, DiscountBonus.class);
                case "select_dish":
                    return jsonDeserialization.deserialize(json, SelectBonus.class);
                // An unrecognised type string, for example "cashback", produces null without any
                // log entry.
                default:
                    return null;
            }
        } catch (Exception e) {
            // Deserialization of the subclass also runs inside this try, so its errors are
            // swallowed here as well.
            Log.e(TAG, "Bonus deserialization error");
            e.printStackTrace();
            return null;
        }
    }
}
