/*
 * Stand-in for the shop's backend: the basket side (baskets and their items, totals, validation
 * messages, promos and promo codes, geocoding against the seed's addresses) and the orders made
 * from them with their payments, kept in memory and computed from the seed's catalog; and the
 * payment gateway that takes the card chooser's cryptogram (no card is charged anywhere).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

import backend.Accounts.Client;
import backend.ShopServer.Response;

final class Baskets {

    static final class Basket {
        String id;
        String session;
        Long organizationId;
        final List<Item> items = new ArrayList<>();
        /** What the app has PUT: address, contacts, payment method, delivery time, bonuses... */
        final JsonObject fields = new JsonObject();
        String promoCode;
        final Set<Long> delayedPromos = new HashSet<>();
        final Map<String, Long> selectedDishes = new HashMap<>();
        boolean ordered;
    }

    static final class Item {
        String id;
        Basket basket;
        JsonObject dish;
        long amount;
        JsonArray config;
        String configText;
        double price;
    }

    static final class Order {
        JsonObject json;
        Basket basket;
        Client client;
        JsonObject payment;
    }

    /** One basket's money: what the totals and the validation messages are computed from. */
    private static final class Totals {
        double itemsSum;
        long amount;
        double discount;
        long delivery;
        long usedBonuses;
        double total;
        JsonObject zone;
        JsonArray promos = new JsonArray();
    }

    private final JsonObject seed;
    private final Accounts accounts;
    private final Map<Long, JsonObject> dishes = new HashMap<>();
    private final Map<String, JsonObject> zones = new HashMap<>();
    private final Map<String, Basket> baskets = new LinkedHashMap<>();
    private final Map<String, Item> items = new HashMap<>();
    private final Map<Long, Order> orders = new LinkedHashMap<>();
    private int nextBasket = 1;
    private int nextItem = 1;
    private long nextOrder = 5001;

    Baskets(JsonObject seed, Accounts accounts) {
        this.seed = seed;
        this.accounts = accounts;
        JsonObject catalog = seed.getAsJsonObject("organization_payload");
        for (JsonElement dish : catalog.getAsJsonArray("dishes")) {
            dishes.put(dish.getAsJsonObject().get("id").getAsLong(), dish.getAsJsonObject());
        }
        for (JsonElement zone : catalog.getAsJsonArray("delivery_zones")) {
            zones.put(zone.getAsJsonObject().get("id").getAsString(), zone.getAsJsonObject());
        }
    }

    // ---- baskets

    Response create(String session, String fromOrderId, String token) {
        Basket basket = newBasket(session);
        if (fromOrderId != null) {
            Order order = orders.get(Long.parseLong(fromOrderId));
            if (order == null) {
                return Response.error(404, "not_found", "Нет такого заказа");
            }
            for (Item old : order.basket.items) {
                String error = addItem(basket, old.dish, old.amount, old.config);
                if (error != null) {
                    return Response.error(422, "dish_invalid", error);
                }
            }
        }
        return basketWithItems(basket, token);
    }

    private Basket newBasket(String session) {
        Basket basket = new Basket();
        basket.id = "b" + nextBasket++;
        basket.session = session;
        baskets.put(basket.id, basket);
        return basket;
    }

    Response get(String basketId, String token) {
        Basket basket = baskets.get(basketId);
        return basket == null ? notFound() : basketWithItems(basket, token);
    }

    /**
     * Takes every non-null field the app sends; the address's parts are merged, since the app puts a
     * picked place's coordinates and its text in two requests.
     */
    Response put(String basketId, JsonObject body, String token) {
        Basket basket = baskets.get(basketId);
        if (basket == null) {
            return notFound();
        }
        if (basket.ordered) {
            return ordered();
        }
        for (Map.Entry<String, JsonElement> field : body.entrySet()) {
            if (field.getKey().equals("basket_address") && field.getValue().isJsonObject()) {
                for (Map.Entry<String, JsonElement> part : field.getValue().getAsJsonObject().entrySet()) {
                    if (!part.getValue().isJsonNull()) {
                        address(basket).add(part.getKey(), part.getValue());
                    }
                }
            } else if (!field.getValue().isJsonNull()) {
                basket.fields.add(field.getKey(), field.getValue());
            }
        }
        return basketOnly(basket, token);
    }

    Response putPromoCode(String basketId, String code, String token) {
        Basket basket = baskets.get(basketId);
        if (basket == null) {
            return notFound();
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("code", code);
        if (basket.promoCode == null && promoCode(code) != null && !basket.ordered) {
            basket.promoCode = promoCode(code).get("code").getAsString();
            meta.addProperty("status", "valid_code");
        } else {
            meta.addProperty("status", "invalid_code");
        }
        JsonObject body = new JsonObject();
        body.add("basket", basketJson(basket, token));
        body.add("meta", meta);
        return ShopServer.ok(body);
    }

    Response deletePromoCode(String basketId, String token) {
        Basket basket = baskets.get(basketId);
        if (basket == null) {
            return notFound();
        }
        basket.promoCode = null;
        return basketOnly(basket, token);
    }

    /** Finds the typed address among the seed's addresses and puts its coordinates on the basket. */
    Response geocode(String basketId, String token) {
        Basket basket = baskets.get(basketId);
        if (basket == null) {
            return notFound();
        }
        JsonObject address = address(basket);
        JsonObject known = address.has("address") ? knownByText(address.get("address").getAsString()) : null;
        address.remove("lat");
        address.remove("lon");
        if (known != null) {
            address.add("address", known.get("address"));
            address.add("lat", known.get("lat"));
            address.add("lon", known.get("lon"));
        }
        return basketOnly(basket, token);
    }

    /** Names the seed address nearest to the basket's coordinates (within 300 m). */
    Response reverseGeocode(String basketId, String token) {
        Basket basket = baskets.get(basketId);
        if (basket == null) {
            return notFound();
        }
        JsonObject address = address(basket);
        JsonObject known = knownByPoint(address);
        if (known != null) {
            address.add("address", known.get("address"));
        } else {
            address.remove("address");
        }
        return basketOnly(basket, token);
    }

    Response delayPromo(String session, long promoId, boolean delay, String token) {
        Basket basket = basketWithPromo(session, promoId, token);
        if (basket == null) {
            return notFound();
        }
        if (delay) {
            basket.delayedPromos.add(promoId);
        } else {
            basket.delayedPromos.remove(promoId);
        }
        return basketOnly(basket, token);
    }

    Response selectDish(String session, long promoId, String bonusId, String dishId, String token) {
        Basket basket = basketWithPromo(session, promoId, token);
        if (basket == null) {
            return notFound();
        }
        for (JsonElement promo : totals(basket).promos) {
            for (JsonElement b : promo.getAsJsonObject().getAsJsonArray("bonuses")) {
                JsonObject bonus = b.getAsJsonObject();
                if (bonus.get("id").getAsString().equals(bonusId) && bonus.has("choices")) {
                    for (JsonElement choice : bonus.getAsJsonArray("choices")) {
                        if (choice.getAsJsonObject().get("dish_id").getAsString().equals(dishId)) {
                            basket.selectedDishes.put(bonusId, Long.parseLong(dishId));
                            return basketOnly(basket, token);
                        }
                    }
                }
            }
        }
        return Response.error(422, "choice_invalid", "Такого блюда нет среди подарков");
    }

    // ---- items

    /**
     * The item carries no basket id: it goes to the client's newest open basket of the dish's
     * organization, else to its newest basket still without one, else to a new basket.
     */
    Response addItem(String session, JsonObject body, String token) {
        JsonObject dish = dishes.get(body.get("dish_id").getAsLong());
        if (dish == null) {
            return Response.error(404, "not_found", "Нет такого блюда");
        }
        long organizationId = dish.get("organization_id").getAsLong();
        Basket sameOrganization = null;
        Basket noOrganization = null;
        for (Basket candidate : baskets.values()) {
            if (candidate.session.equals(session) && !candidate.ordered) {
                if (candidate.organizationId == null) {
                    noOrganization = candidate;
                } else if (candidate.organizationId == organizationId) {
                    sameOrganization = candidate;
                }
            }
        }
        Basket basket = sameOrganization != null ? sameOrganization
                : noOrganization != null ? noOrganization : newBasket(session);
        String error = addItem(basket, dish, amount(body), body.getAsJsonArray("config"));
        if (error != null) {
            return Response.error(422, "dish_invalid", error);
        }
        return basketWithItem(basket, basket.items.get(basket.items.size() - 1), token);
    }

    Response changeItem(String itemId, JsonObject body, String token) {
        Item item = items.get(itemId);
        if (item == null) {
            return notFound();
        }
        if (item.basket.ordered) {
            return ordered();
        }
        if (body.has("config") && !body.get("config").isJsonNull()) {
            String error = configure(item, body.getAsJsonArray("config"));
            if (error != null) {
                return Response.error(422, "dish_invalid", error);
            }
        }
        item.amount = amount(body);
        if (item.amount <= 0) {
            item.basket.items.remove(item);
        }
        return basketWithItem(item.basket, item, token);
    }

    Response deleteItem(String itemId, String token) {
        Item item = items.get(itemId);
        if (item == null) {
            return notFound();
        }
        if (item.basket.ordered) {
            return ordered();
        }
        item.basket.items.remove(item);
        return basketOnly(item.basket, token);
    }

    /** Adds the dish, or more of it when the basket already holds it with the same options. */
    private String addItem(Basket basket, JsonObject dish, long amount, JsonArray config) {
        long organizationId = dish.get("organization_id").getAsLong();
        if (basket.organizationId != null && basket.organizationId != organizationId) {
            return "Блюдо другого ресторана";
        }
        Item item = new Item();
        item.dish = dish;
        item.basket = basket;
        String error = configure(item, config);
        if (error != null) {
            return error;
        }
        basket.organizationId = organizationId;
        for (Item same : basket.items) {
            if (same.dish == dish && same.config.equals(item.config)) {
                same.amount += amount;
                basket.items.remove(same);
                basket.items.add(same);
                return null;
            }
        }
        item.id = "i" + nextItem++;
        item.amount = amount;
        items.put(item.id, item);
        basket.items.add(item);
        return null;
    }

    /**
     * Checks the chosen option values against the dish's options and prices them from the
     * catalog: the item's price is the dish's price plus its values' prices.
     */
    private String configure(Item item, JsonArray config) {
        JsonArray chosen = new JsonArray();
        StringBuilder text = new StringBuilder();
        double price = item.dish.get("price").getAsDouble();
        for (JsonElement o : item.dish.getAsJsonArray("options")) {
            JsonObject option = o.getAsJsonObject();
            String name = option.get("name").getAsString();
            JsonArray values = new JsonArray();
            for (JsonElement c : config == null ? new JsonArray() : config) {
                if (c.getAsJsonObject().get("name").getAsString().equals(name)) {
                    values = c.getAsJsonObject().getAsJsonArray("value");
                }
            }
            if (values.size() < option.get("min").getAsInt() || values.size() > option.get("max").getAsInt()) {
                return "Выберите «" + name + "»: от " + option.get("min") + " до " + option.get("max");
            }
            JsonArray priced = new JsonArray();
            List<String> names = new ArrayList<>();
            for (JsonElement v : values) {
                JsonObject value = optionItem(option, v.getAsJsonObject().get("name").getAsString());
                if (value == null) {
                    return "Нет варианта «" + v.getAsJsonObject().get("name").getAsString() + "»";
                }
                priced.add(value);
                names.add(value.get("name").getAsString());
                price += value.get("price").getAsDouble();
            }
            if (priced.size() > 0) {
                JsonObject entry = new JsonObject();
                entry.addProperty("name", name);
                entry.add("min", option.get("min"));
                entry.add("max", option.get("max"));
                entry.add("multiple", option.get("multiple"));
                entry.add("value", priced);
                chosen.add(entry);
                text.append(text.length() > 0 ? "; " : "").append(name).append(": ").append(String.join(", ", names));
            }
        }
        item.config = chosen;
        item.configText = text.toString();
        item.price = price;
        return null;
    }

    // ---- orders

    /** Confirms a basket with no error messages into an order; the basket is closed. */
    Response confirm(String basketId, String token) {
        Basket basket = baskets.get(basketId);
        if (basket == null) {
            return notFound();
        }
        if (basket.ordered) {
            return ordered();
        }
        JsonArray messages = validation(basket, totals(basket), token);
        for (JsonElement message : messages) {
            if (message.getAsJsonObject().get("type").getAsString().equals("error")) {
                JsonObject error = new JsonObject();
                error.addProperty("error", message.getAsJsonObject().get("code").getAsString());
                error.addProperty("message", message.getAsJsonObject().get("text").getAsString());
                error.add("validation_messages", messages);
                return new Response(422, error.toString(), "application/json; charset=utf-8");
            }
        }
        Totals totals = totals(basket);
        long id = nextOrder++;
        Order order = new Order();
        order.basket = basket;
        order.client = accounts.client(token);
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("basket_id", basket.id);
        json.add("restaurant_id", totals.zone.get("restaurant_id"));
        json.addProperty("status", "pending");
        json.addProperty("created_at", format(new Date()));
        json.addProperty("delivery_at", format(isAsap(basket)
                ? new Date(System.currentTimeMillis() + 60 * 60 * 1000) : deliveryAt(basket)));
        json.addProperty("takeaway", isTakeaway(basket));
        json.addProperty("final_sum", totals.total);
        json.addProperty("used_bonuses", String.valueOf(totals.usedBonuses));
        json.addProperty("payment_source", paymentMethod(basket));
        json.addProperty("courier_id", isTakeaway(basket) ? 0 : courierId(basket.organizationId));
        json.add("client_rate", null);
        // the page where the client rates the order, as a rate-order push's review_url
        json.addProperty("rate_url", "https://shop.example/review/" + id);
        order.json = json;
        if (paymentMethod(basket).equals("card")) {
            JsonObject payment = new JsonObject();
            payment.addProperty("id", "p" + id);
            payment.addProperty("sum", money(totals.total));
            payment.add("payer_contact", basket.fields.get("contact_phone"));
            payment.addProperty("payment_submitted", false);
            payment.addProperty("payment_success", false);
            payment.addProperty("order_id", String.valueOf(id));
            payment.addProperty("payment_type", "card");
            payment.addProperty("secure_id", Long.toHexString(ShopServer.RANDOM.nextLong() & Long.MAX_VALUE));
            order.payment = payment;
        }
        if (order.client != null) {
            if (!isTakeaway(basket)) {
                accounts.saveAddress(order.client, address(basket));
            }
            accounts.changeBonus(order.client, -totals.usedBonuses, "Оплата заказа №" + id);
            long percent = seed.getAsJsonObject("account").get("bonus_percent").getAsLong();
            accounts.changeBonus(order.client, (long) (totals.total * percent / 100), "Начисление за заказ №" + id);
        }
        basket.ordered = true;
        orders.put(id, order);
        JsonObject body = new JsonObject();
        body.add("order", json);
        return ShopServer.ok(body);
    }

    /** The orders made in this cookie session or by this client, newest first. */
    Response orders(String session, String token) {
        Client client = accounts.client(token);
        List<Order> mine = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.basket.session.equals(session) || client != null && order.client == client) {
                mine.add(0, order);
            }
        }
        JsonArray list = new JsonArray();
        mine.forEach(order -> list.add(order.json));
        JsonObject body = orderParts(mine);
        body.add("orders", list);
        return ShopServer.ok(body);
    }

    Response order(long orderId) {
        Order order = orders.get(orderId);
        if (order == null) {
            return notFound();
        }
        JsonObject body = orderParts(List.of(order));
        body.add("order", order.json);
        JsonArray payments = new JsonArray();
        if (order.payment != null) {
            payments.add(order.payment);
        }
        body.add("payments", payments);
        return ShopServer.ok(body);
    }

    Response initPayment(long orderId) {
        Order order = orders.get(orderId);
        if (order == null) {
            return notFound();
        }
        if (order.payment == null) {
            return Response.error(422, "not_card", "Заказ оплачивается не картой");
        }
        JsonObject account = paymentAccount(order).deepCopy();
        account.remove("private_key");
        return ShopServer.ok(account);
    }

    /**
     * The payment gateway, a billing service, played plainly: no card is charged anywhere. The card
     * chooser's cryptogram is decrypted with the private key of the public one init_payment gave,
     * and the payment is marked submitted only when the card data names this payment as md order;
     * any other cryptogram is declined, and the payment stays unsubmitted.
     */
    Response payByCard(String paymentId, String cryptogram) {
        Order order = orderByPayment("id", paymentId);
        if (order == null) {
            return notFound();
        }
        boolean submitted = paymentId.equals(mdOrder(order, cryptogram));
        if (submitted) {
            order.payment.addProperty("payment_submitted", true);
        }
        JsonObject info = new JsonObject();
        info.addProperty("status", submitted ? "submitted" : "declined");
        info.add("payment_secure_id", order.payment.get("secure_id"));
        info.add("acs_url", null);
        return ShopServer.ok(info);
    }

    /** The order whose payment holds this value under this key, or null. */
    private Order orderByPayment(String key, String value) {
        for (Order order : orders.values()) {
            if (order.payment != null && order.payment.get(key).getAsString().equals(value)) {
                return order;
            }
        }
        return null;
    }

    /** The md order, the last part of the card data "time/uuid/pan/cvc/expiry/mdOrder"; null if it won't decrypt. */
    private String mdOrder(Order order, String cryptogram) {
        try {
            byte[] key = Base64.getDecoder().decode(paymentAccount(order).get("private_key").getAsString());
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key)));
            String text = new String(cipher.doFinal(Base64.getMimeDecoder().decode(cryptogram)), StandardCharsets.UTF_8);
            return text.substring(text.lastIndexOf('/') + 1);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    private JsonObject paymentAccount(Order order) {
        return seed.getAsJsonObject("payment_accounts").getAsJsonObject(String.valueOf(order.basket.organizationId));
    }

    /** Charges the client's default card: without one (or for a guest) the payment is declined. */
    Response pay(String secureId) {
        Order order = orderByPayment("secure_id", secureId);
        if (order == null) {
            return notFound();
        }
        boolean charged = order.client != null && accounts.defaultCard(order.client) != null;
        order.payment.addProperty("payment_submitted", charged);
        order.payment.addProperty("payment_success", charged);
        JsonObject info = new JsonObject();
        info.addProperty("status", charged ? "completed" : "declined");
        info.addProperty("payment_secure_id", secureId);
        info.addProperty("transaction_id", charged ? "t" + order.json.get("id").getAsString() : null);
        info.add("pa_req", null);
        info.add("acs_url", null);
        return ShopServer.ok(info);
    }

    /** The received_url a rate-order push carries (the app posts it through DrasazoService.post). */
    Response rate(long orderId, String rate) {
        Order order = orders.get(orderId);
        if (order == null) {
            return notFound();
        }
        if (rate != null) {
            order.json.addProperty("client_rate", rate);
        }
        JsonObject body = new JsonObject();
        body.add("order", order.json);
        return ShopServer.ok(body);
    }

    /** The staff hand the order over: it is complete and can be rated. */
    void complete(long orderId) {
        orders.get(orderId).json.addProperty("status", "complete");
    }

    /** buddies (one per order, listing its items), couriers and basket_items of these orders. */
    private JsonObject orderParts(List<Order> list) {
        JsonArray buddies = new JsonArray();
        JsonArray couriers = new JsonArray();
        JsonArray orderItems = new JsonArray();
        Set<Long> courierIds = new HashSet<>();
        for (Order order : list) {
            JsonObject buddy = new JsonObject();
            JsonArray itemIds = new JsonArray();
            long amount = 0;
            for (Item item : order.basket.items) {
                itemIds.add(item.id);
                amount += item.amount;
                orderItems.add(itemJson(item));
            }
            buddy.addProperty("id", "buddy-" + order.json.get("id").getAsString());
            buddy.addProperty("name", order.client != null && order.client.name != null
                    ? order.client.name : "Гость");
            buddy.add("price", order.json.get("final_sum"));
            buddy.addProperty("amount", amount);
            buddy.addProperty("basket_id", order.basket.id);
            buddy.add("basket_item_ids", itemIds);
            buddies.add(buddy);
            courierIds.add(order.json.get("courier_id").getAsLong());
        }
        for (JsonElement courier : seed.getAsJsonArray("couriers")) {
            if (courierIds.contains(courier.getAsJsonObject().get("id").getAsLong())) {
                couriers.add(courier);
            }
        }
        JsonObject body = new JsonObject();
        body.add("buddies", buddies);
        body.add("couriers", couriers);
        body.add("basket_items", orderItems);
        return body;
    }

    private long courierId(long organizationId) {
        for (JsonElement courier : seed.getAsJsonArray("couriers")) {
            if (courier.getAsJsonObject().get("organization_id").getAsLong() == organizationId) {
                return courier.getAsJsonObject().get("id").getAsLong();
            }
        }
        return 0;
    }

    // ---- the basket's JSON

    private Totals totals(Basket basket) {
        Totals totals = new Totals();
        long organizationId = organization(basket);
        for (Item item : basket.items) {
            totals.itemsSum += item.price * item.amount;
            totals.amount += item.amount;
        }
        for (JsonElement p : seed.getAsJsonArray("promos")) {
            JsonObject promo = p.getAsJsonObject();
            if (!basket.items.isEmpty() && promo.get("organization_id").getAsLong() == organizationId) {
                double missing = promo.get("min_sum").getAsDouble() - totals.itemsSum;
                addPromo(basket, totals, promo, missing <= 0, false,
                        missing > 0 ? "Закажите ещё на " + money(missing) + " ₽, чтобы получить подарок" : null);
            }
        }
        if (basket.promoCode != null) {
            addPromo(basket, totals, promoCode(basket.promoCode).getAsJsonObject("promo"), true, true, null);
        }
        totals.discount = Math.min(totals.discount, totals.itemsSum);
        totals.zone = zone(basket);
        JsonObject pricing = totals.zone != null ? totals.zone : defaultZone(organizationId);
        long freePrice = pricing.get("free_delivery_price").getAsLong();
        long freeCount = pricing.get("free_delivery_count").getAsLong();
        boolean free = freePrice > 0 && totals.itemsSum >= freePrice || freeCount > 0 && totals.amount >= freeCount;
        totals.delivery = isTakeaway(basket) || free || basket.items.isEmpty() ? 0 : pricing.get("price").getAsLong();
        totals.usedBonuses = basket.fields.has("used_bonuses")
                ? (long) parse(basket.fields.get("used_bonuses").getAsString()) : 0;
        totals.total = Math.max(0, totals.itemsSum - totals.discount - totals.usedBonuses) + totals.delivery;
        return totals;
    }

    /** A promo as the app reads it; an active, not delayed promo's discount bonuses count. */
    private void addPromo(Basket basket, Totals totals, JsonObject seedPromo, boolean active, boolean byCode,
                          String offer) {
        long id = seedPromo.get("id").getAsLong();
        boolean delayed = basket.delayedPromos.contains(id);
        JsonObject promo = new JsonObject();
        promo.addProperty("id", id);
        promo.add("name", seedPromo.get("name"));
        promo.add("description", seedPromo.get("description"));
        promo.addProperty("offer_description", offer);
        promo.add("actual_till", seedPromo.get("actual_till"));
        promo.addProperty("once_only", seedPromo.has("once_only") && seedPromo.get("once_only").getAsBoolean());
        promo.addProperty("is_delayed", delayed);
        promo.addProperty("is_active", active);
        promo.addProperty("activated_by_code", byCode);
        JsonArray bonuses = new JsonArray();
        for (JsonElement b : seedPromo.getAsJsonArray("bonuses")) {
            JsonObject bonus = b.getAsJsonObject().deepCopy();
            switch (bonus.get("type").getAsString()) {
                case "discount":
                    if (active && !delayed) {
                        totals.discount += bonus.get("is_fixed").getAsBoolean()
                                ? bonus.get("discount_sum").getAsDouble()
                                : totals.itemsSum * bonus.get("percent").getAsDouble();
                    }
                    break;
                case "free_dish":
                    describe(bonus);
                    break;
                case "select_dish":
                    bonus.getAsJsonArray("choices").forEach(choice -> describe(choice.getAsJsonObject()));
                    bonus.addProperty("selected_dish_id", basket.selectedDishes.get(bonus.get("id").getAsString()));
                    break;
            }
            bonuses.add(bonus);
        }
        promo.add("bonuses", bonuses);
        totals.promos.add(promo);
    }

    /** A gift's name and config text come from the dish it gives. */
    private void describe(JsonObject gift) {
        JsonObject dish = dishes.get(gift.get("dish_id").getAsLong());
        gift.add("name", dish.get("name"));
        gift.add("config_text", dish.get("description"));
    }

    private JsonArray validation(Basket basket, Totals totals, String token) {
        JsonArray messages = new JsonArray();
        long organizationId = organization(basket);
        boolean takeaway = isTakeaway(basket);
        if (basket.items.isEmpty()) {
            message(messages, "basket_empty", "error", "Корзина пуста");
        }
        JsonObject pricing = totals.zone != null ? totals.zone : defaultZone(organizationId);
        long minimum = pricing.get("minimal_order_price").getAsLong();
        long freePrice = pricing.get("free_delivery_price").getAsLong();
        if (!basket.items.isEmpty() && totals.itemsSum < minimum) {
            message(messages, "not_enough_price", "error", "Минимальная сумма заказа " + minimum
                    + " ₽, добавьте ещё на " + money(minimum - totals.itemsSum) + " ₽");
        } else if (!takeaway && totals.delivery > 0 && freePrice > 0) {
            message(messages, "can_get_free_delivery_by_price", "warning", "Добавьте ещё на "
                    + money(freePrice - totals.itemsSum) + " ₽ для бесплатной доставки");
        }
        for (Item item : basket.items) {
            if (stopped(item.dish.get("id").getAsLong())) {
                message(messages, "contains_not_available_dishes", "error",
                        "Сейчас нет в наличии: " + item.dish.get("name").getAsString());
            }
        }
        JsonObject address = basket.fields.has("basket_address") ? address(basket) : new JsonObject();
        if (!takeaway && !address.has("address") && !address.has("lat")) {
            message(messages, "address_empty", "error", "Укажите адрес доставки");
        } else if (!takeaway && totals.zone == null) {
            message(messages, address.has("address") ? "no_delivery_zone" : "no_delivery_zone_auto", "error",
                    "По этому адресу не доставляем");
        }
        Client client = accounts.client(token);
        if (totals.usedBonuses > (client == null ? 0 : client.bonus)) {
            message(messages, "not_enough_bonuses", "error", "Недостаточно бонусов");
        }
        String change = basket.fields.has("change") ? basket.fields.get("change").getAsString().trim() : "";
        if (flag(basket, "need_change", false) && change.isEmpty()) {
            message(messages, "need_change_empty", "error", "Укажите, с какой суммы нужна сдача");
        } else if (flag(basket, "need_change", false) && parse(change) < totals.total) {
            message(messages, "change_invalid", "error", "Сумма для сдачи меньше суммы заказа");
        }
        if (isAsap(basket)) {
            message(messages, "delivery_at_approximate", "info", "Доставим примерно за 60 минут");
        } else if (deliveryAt(basket) == null || !inDeliveryHours(deliveryAt(basket))) {
            message(messages, "delivery_at_invalid", "error", "Выберите время в часы доставки");
        } else {
            message(messages, "delivery_at_precise", "info", "Доставим к " + new SimpleDateFormat("HH:mm",
                    Locale.ROOT).format(deliveryAt(basket)));
        }
        if (!paymentMethods(organizationId).contains(paymentMethod(basket))) {
            message(messages, "payment_method_invalid", "error", "Этот способ оплаты недоступен");
        }
        return messages;
    }

    private JsonObject basketJson(Basket basket, String token) {
        Totals totals = totals(basket);
        long organizationId = organization(basket);
        Client client = accounts.client(token);
        JsonObject json = basket.fields.deepCopy();
        json.remove("fcm_token");
        json.remove("tos_accepted");
        json.addProperty("id", basket.id);
        json.addProperty("amount", totals.amount);
        json.addProperty("total_price", totals.total);
        json.addProperty("delivery_price", totals.delivery);
        json.addProperty("available_bonuses", String.valueOf(client == null ? 0 : client.bonus));
        json.addProperty("used_bonuses", String.valueOf(totals.usedBonuses));
        json.addProperty("accepts_promo_codes", basket.promoCode == null);
        json.addProperty("takeaway", isTakeaway(basket));
        json.addProperty("delivery_asap", isAsap(basket));
        json.addProperty("payment_method", paymentMethod(basket));
        json.add("delivery_zone_id", totals.zone == null ? null
                : new JsonPrimitive(totals.zone.get("id").getAsLong()));
        JsonArray methods = new JsonArray();
        paymentMethods(organizationId).forEach(methods::add);
        json.add("support_payment_methods", methods);
        json.add("validation_messages", validation(basket, totals, token));
        json.add("promos", totals.promos);
        JsonArray availability = new JsonArray();
        for (JsonObject dish : dishes.values()) {
            if (dish.get("organization_id").getAsLong() == organizationId) {
                JsonObject entry = new JsonObject();
                entry.add("dish_id", dish.get("id"));
                entry.addProperty("status", stopped(dish.get("id").getAsLong()) ? "NOT_AVAILABLE" : "AVAILABLE");
                availability.add(entry);
            }
        }
        json.add("availability", availability);
        json.add("delivery_projection", projection());
        return json;
    }

    /** Today and the next two days, each with the delivery hours. */
    private JsonArray projection() {
        JsonArray days = new JsonArray();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        for (int i = 0; i < 3; i++) {
            JsonObject entry = new JsonObject();
            entry.addProperty("date", format(day.getTime()));
            entry.addProperty("text", i == 0 ? "Сегодня" : i == 1 ? "Завтра"
                    : new SimpleDateFormat("dd.MM", Locale.ROOT).format(day.getTime()));
            entry.addProperty("schedule", "с " + hours("from") + " до " + hours("till"));
            days.add(entry);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    private JsonObject itemJson(Item item) {
        JsonObject json = new JsonObject();
        json.addProperty("id", item.id);
        json.add("dish_id", item.dish.get("id"));
        json.add("name", item.dish.get("name"));
        json.addProperty("amount", item.amount);
        json.addProperty("dish_price", item.dish.get("price").getAsDouble());
        json.addProperty("item_price", item.price);
        json.addProperty("config_text", item.configText);
        json.add("config", item.config);
        return json;
    }

    private Response basketOnly(Basket basket, String token) {
        JsonObject body = new JsonObject();
        body.add("basket", basketJson(basket, token));
        return ShopServer.ok(body);
    }

    private Response basketWithItems(Basket basket, String token) {
        JsonObject body = new JsonObject();
        body.add("basket", basketJson(basket, token));
        JsonArray list = new JsonArray();
        basket.items.forEach(item -> list.add(itemJson(item)));
        body.add("basket_items", list);
        return ShopServer.ok(body);
    }

    private Response basketWithItem(Basket basket, Item item, String token) {
        JsonObject body = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(basketJson(basket, token));
        body.add("baskets", list);
        body.add("basket_item", itemJson(item));
        return ShopServer.ok(body);
    }

    // ---- lookups in the seed and the basket's fields

    /** An empty basket belongs to no organization yet: the first listed one stands for it. */
    private long organization(Basket basket) {
        return basket.organizationId != null ? basket.organizationId
                : seed.getAsJsonArray("organization_ids").get(0).getAsLong();
    }

    /** Pickup: the chosen (else the first) takeaway zone; delivery: the known address's zone. */
    private JsonObject zone(Basket basket) {
        long organizationId = organization(basket);
        if (isTakeaway(basket)) {
            JsonObject chosen = basket.fields.has("delivery_zone_id")
                    ? zones.get(basket.fields.get("delivery_zone_id").getAsString()) : null;
            if (chosen != null && chosen.get("takeaway").getAsBoolean()
                    && chosen.get("organization_id").getAsLong() == organizationId) {
                return chosen;
            }
            for (JsonObject zone : zones.values()) {
                if (zone.get("takeaway").getAsBoolean() && zone.get("organization_id").getAsLong() == organizationId) {
                    return zone;
                }
            }
            return null;
        }
        if (!basket.fields.has("basket_address")) {
            return null;
        }
        JsonObject address = address(basket);
        JsonObject known = address.has("lat") ? knownByPoint(address)
                : address.has("address") ? knownByText(address.get("address").getAsString()) : null;
        if (known != null) {
            for (JsonElement zoneId : known.getAsJsonArray("delivery_zone_ids")) {
                JsonObject zone = zones.get(zoneId.getAsString());
                if (zone.get("organization_id").getAsLong() == organizationId) {
                    return zone;
                }
            }
        }
        return null;
    }

    private JsonObject defaultZone(long organizationId) {
        for (JsonObject zone : zones.values()) {
            if (!zone.get("takeaway").getAsBoolean() && zone.get("organization_id").getAsLong() == organizationId) {
                return zone;
            }
        }
        throw new IllegalStateException("seed: no delivery zone for organization " + organizationId);
    }

    /** A delivery time must lie ahead, within the delivery hours. */
    private boolean inDeliveryHours(Date at) {
        String time = new SimpleDateFormat("HH:mm", Locale.ROOT).format(at);
        return at.after(new Date()) && time.compareTo(hours("from")) >= 0 && time.compareTo(hours("till")) <= 0;
    }

    private String hours(String bound) {
        return seed.getAsJsonObject("delivery_hours").get(bound).getAsString();
    }

    private static JsonObject optionItem(JsonObject option, String name) {
        for (JsonElement item : option.getAsJsonArray("items")) {
            if (item.getAsJsonObject().get("name").getAsString().equals(name)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject knownByText(String text) {
        String wanted = normalize(text);
        for (JsonElement a : seed.getAsJsonArray("addresses")) {
            String known = normalize(a.getAsJsonObject().get("address").getAsString());
            if (!wanted.isEmpty() && (known.contains(wanted) || wanted.contains(known))) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject knownByPoint(JsonObject point) {
        if (!point.has("lat") || !point.has("lon")) {
            return null;
        }
        JsonObject nearest = null;
        double best = 300;
        for (JsonElement a : seed.getAsJsonArray("addresses")) {
            JsonObject known = a.getAsJsonObject();
            double dLat = (known.get("lat").getAsDouble() - point.get("lat").getAsDouble()) * 111_000;
            double dLon = (known.get("lon").getAsDouble() - point.get("lon").getAsDouble()) * 111_000
                    * Math.cos(Math.toRadians(known.get("lat").getAsDouble()));
            double distance = Math.hypot(dLat, dLon);
            if (distance <= best) {
                best = distance;
                nearest = known;
            }
        }
        return nearest;
    }

    private static String normalize(String address) {
        return address.toLowerCase(Locale.ROOT).replace("ё", "е").replaceAll("[^\\p{L}\\p{Nd}]+", " ").trim();
    }

    private JsonObject address(Basket basket) {
        if (!basket.fields.has("basket_address")) {
            basket.fields.add("basket_address", new JsonObject());
        }
        return basket.fields.getAsJsonObject("basket_address");
    }

    private JsonObject promoCode(String code) {
        for (JsonElement c : seed.getAsJsonArray("promo_codes")) {
            if (code != null && c.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code.trim())) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** The client's newest open basket that shows this promo. */
    private Basket basketWithPromo(String session, long promoId, String token) {
        Basket found = null;
        for (Basket basket : baskets.values()) {
            if (basket.session.equals(session) && !basket.ordered) {
                for (JsonElement promo : totals(basket).promos) {
                    if (promo.getAsJsonObject().get("id").getAsLong() == promoId) {
                        found = basket;
                    }
                }
            }
        }
        return found;
    }

    private boolean stopped(long dishId) {
        for (JsonElement id : seed.getAsJsonArray("stop_list")) {
            if (id.getAsLong() == dishId) {
                return true;
            }
        }
        return false;
    }

    private List<String> paymentMethods(long organizationId) {
        List<String> methods = new ArrayList<>();
        seed.getAsJsonObject("payment_methods").getAsJsonArray(String.valueOf(organizationId))
                .forEach(method -> methods.add(method.getAsString()));
        return methods;
    }

    private String paymentMethod(Basket basket) {
        return basket.fields.has("payment_method") ? basket.fields.get("payment_method").getAsString() : "cash";
    }

    private boolean isTakeaway(Basket basket) {
        return flag(basket, "takeaway", false);
    }

    private boolean isAsap(Basket basket) {
        return flag(basket, "delivery_asap", true);
    }

    private boolean flag(Basket basket, String name, boolean otherwise) {
        return basket.fields.has(name) ? basket.fields.get(name).getAsBoolean() : otherwise;
    }

    private Date deliveryAt(Basket basket) {
        if (!basket.fields.has("delivery_at")) {
            return null;
        }
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.ROOT).parse(basket.fields.get("delivery_at").getAsString());
        } catch (ParseException e) {
            return null;
        }
    }

    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    private static String format(Date date) {
        return date == null ? null : new SimpleDateFormat(DATE_FORMAT, Locale.ROOT).format(date);
    }

    private static String money(double sum) {
        return sum == Math.rint(sum) ? String.valueOf((long) sum) : String.format(Locale.ROOT, "%.2f", sum);
    }

    private static double parse(String number) {
        try {
            return Double.parseDouble(number.replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long amount(JsonObject item) {
        return item.has("amount") ? item.get("amount").getAsLong() : 1;
    }

    private static void message(JsonArray messages, String code, String type, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("code", code);
        message.addProperty("type", type);
        message.addProperty("text", text);
        messages.add(message);
    }

    private static Response notFound() {
        return Response.error(404, "not_found", "Не найдено");
    }

    private static Response ordered() {
        return Response.error(422, "basket_ordered", "Корзина уже оформлена");
    }
}
