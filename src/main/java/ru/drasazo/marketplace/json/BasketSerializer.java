/*
 * Turns a Basket into the JSON object sent to the server, writing each key by hand in snake_case.
 * The nested address goes through a separate Gson that converts field names to lower case with
 * underscores, so its keys follow the same style as the hand-written ones. Besides the basket's
 * own values, the output always carries tos_accepted set to true and the device's Firebase
 * messaging token, which is read at the moment of serialization.
 */
package ru.drasazo.marketplace.json;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;

import ru.drasazo.marketplace.model.basket.Basket;
import ru.drasazo.marketplace.model.basket.BasketAddress;
import ru.drasazo.marketplace.network.NetworkApi;

/**
 * Serializes Basket object
 */
public class BasketSerializer implements JsonSerializer<Basket> {

    /**
     * Serializes Basket object
     *
     * @param src       - object to serialize
     * @param typeOfSrc - type
     * @param context   - serialization context
     * @return Serialized basket
     */
    @Override
    public JsonElement serialize(Basket src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject object = new JsonObject();

        // A fresh Gson is built on every call instead of using the context, so the address is
        // serialized by plain reflection with snake_case names, and no adapter registered
        // elsewhere applies to it.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        Gson gson = gsonBuilder.create();

        JsonElement jsonBasketAddress = gson.toJsonTree(src.getBasketAddress(), BasketAddress.class);
        object.add("basket_address", jsonBasketAddress);
        object.addProperty("change", src.getChange());
        object.addProperty("comment", src.getComment());
        object.addProperty("cutlery", src.getCutlery());
        object.addProperty("contact_name", src.getContactName());
        object.addProperty("contact_phone", src.getContactPhone());
        object.addProperty("delivery_asap", src.isDeliveryAsap());
        // delivery_at is left out entirely when there is no delivery time, rather than written as
        // null. When a time is present, it is formatted with the shared ISO 8601 pattern from
        // NetworkApi in the device's default time zone.
        Date deliveryAt = src.getDeliveryAt();
        if (deliveryAt != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(NetworkApi.ISO8601_DATE_FORMAT);
            String stringDate = simpleDateFormat.format(deliveryAt);
            object.addProperty("delivery_at", stringDate);
        }
        object.addProperty("delivery_zone_id", src.getDeliveryZoneId());
        // Sent as true for every basket; nothing in Basket is consulted.
        object.addProperty("tos_accepted", true);
        object.addProperty("need_change", src.isNeedChange());
        object.addProperty("payment_method", src.getPaymentMethod());
        object.addProperty("takeaway", src.isTakeaway());
        object.addProperty("used_bonuses", src.getUsedBonuses());
        object.addProperty("fcm_token", FirebaseInstanceId.getInstance().getToken());

        return object;
    }
}
