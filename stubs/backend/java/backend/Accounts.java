/*
 * Stand-in for the shop's backend: the account side (sessions by phone and SMS code, clients,
 * names, bonus balance and log, saved payment options), kept in memory.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.ShopServer.Response;

final class Accounts {

    /** One session token: pending until its SMS code is checked, then active for its client. */
    static final class Session {
        String token;
        String phone;
        String code;
        String status = "pending";
        Client client;
    }

    static final class Client {
        long id;
        String phone;
        String name;
        long bonus;
        String bonusValidThrough;
        final List<String[]> bonusLog = new ArrayList<>();
        final List<JsonObject> paymentOptions = new ArrayList<>();
        final List<JsonObject> addresses = new ArrayList<>();
    }

    private final JsonObject account;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Client> clients = new HashMap<>();
    private long nextClientId = 1001;
    private long nextOptionId = 1;

    Accounts(JsonObject seed) {
        account = seed.getAsJsonObject("account");
    }

    String smsCode(String phone) {
        return codes.get(phone);
    }

    /** The active client behind a token, or null. */
    Client client(String token) {
        Session session = token == null ? null : sessions.get(token);
        return session != null && session.status.equals("active") ? session.client : null;
    }

    Response createSession(String phone) {
        if (phone == null || phone.trim().isEmpty()) {
            return Response.error(422, "phone_empty", "Укажите телефон");
        }
        Session session = new Session();
        session.token = Long.toHexString(ShopServer.RANDOM.nextLong() & Long.MAX_VALUE);
        session.phone = phone;
        session.code = ShopServer.randomDigits(4);
        sessions.put(session.token, session);
        codes.put(phone, session.code);
        System.out.println("[shop] SMS to " + phone + ": code " + session.code);
        return authToken(session);
    }

    Response getSession(String phone) {
        Session latest = null;
        for (Session session : sessions.values()) {
            if (session.phone.equals(phone) && session.code.equals(codes.get(phone))) {
                latest = session;
            }
        }
        return latest == null ? Response.error(404, "not_found", "Нет сессии") : authToken(latest);
    }

    Response getUser(String token) {
        Session session = sessions.get(token);
        return session == null ? Response.error(401, "unauthorized", "Неизвестный токен") : authToken(session);
    }

    Response checkCode(String token, String code) {
        Session session = token == null ? null : sessions.get(token);
        if (session == null) {
            return Response.error(401, "unauthorized", "Неизвестный токен");
        }
        if (!session.code.equals(code)) {
            return Response.error(422, "wrong_code", "Неверный код");
        }
        session.status = "active";
        session.client = clients.computeIfAbsent(session.phone, this::newClient);
        return authToken(session);
    }

    Response setName(String token, String name) {
        Client client = client(token);
        if (client == null) {
            return Response.error(401, "unauthorized", "Войдите по телефону");
        }
        client.name = name;
        JsonObject body = new JsonObject();
        body.add("client", clientJson(client));
        return ShopServer.ok(body);
    }

    Response paymentOptions(String token) {
        Client client = client(token);
        if (client == null) {
            return Response.error(401, "unauthorized", "Войдите по телефону");
        }
        JsonArray options = new JsonArray();
        client.paymentOptions.forEach(options::add);
        JsonObject body = new JsonObject();
        body.add("payment_options", options);
        return ShopServer.ok(body);
    }

    /** A card saved by its last digits, kind and holder; the first card becomes the default. */
    Response addPaymentOption(String token, Map<String, String> form) {
        Client client = client(token);
        if (client == null) {
            return Response.error(401, "unauthorized", "Войдите по телефону");
        }
        if (form.get("payment_option[token]") == null || form.get("payment_option[name]") == null) {
            return Response.error(422, "card_invalid", "Нет данных карты");
        }
        JsonObject option = new JsonObject();
        option.addProperty("id", nextOptionId++);
        option.addProperty("name", form.get("payment_option[name]"));
        option.addProperty("kind", form.get("payment_option[kind]"));
        option.addProperty("card_holder", form.get("payment_option[card_holder]"));
        option.addProperty("organization_id", account.get("organization_id").getAsLong());
        option.addProperty("is_default", client.paymentOptions.isEmpty());
        client.paymentOptions.add(option);
        return paymentOption(option);
    }

    Response makeDefault(String token, long id) {
        Client client = client(token);
        JsonObject option = find(client, id);
        if (option == null) {
            return Response.error(404, "not_found", "Нет такой карты");
        }
        for (JsonObject other : client.paymentOptions) {
            other.addProperty("is_default", other == option);
        }
        return paymentOption(option);
    }

    Response deletePaymentOption(String token, long id) {
        Client client = client(token);
        JsonObject option = find(client, id);
        if (option == null) {
            return Response.error(404, "not_found", "Нет такой карты");
        }
        client.paymentOptions.remove(option);
        if (option.get("is_default").getAsBoolean() && !client.paymentOptions.isEmpty()) {
            client.paymentOptions.get(0).addProperty("is_default", true);
        }
        return paymentOption(option);
    }

    /** Keeps a delivery address the client ordered to, once, in the shape parseUser reads. */
    void saveAddress(Client client, JsonObject basketAddress) {
        if (!basketAddress.has("address") || !basketAddress.has("lat") || basketAddress.get("lat").isJsonNull()) {
            return;
        }
        for (JsonObject saved : client.addresses) {
            if (saved.get("address").equals(basketAddress.get("address"))) {
                return;
            }
        }
        JsonObject address = new JsonObject();
        address.addProperty("id", client.addresses.size() + 1);
        address.add("city", JsonNull.INSTANCE);
        address.add("address", basketAddress.get("address"));
        for (String key : new String[]{"apartment", "staircase", "floor"}) {
            address.add(key, basketAddress.has(key) ? basketAddress.get(key) : JsonNull.INSTANCE);
        }
        address.addProperty("coordinates", "POINT(" + basketAddress.get("lon").getAsDouble() + " "
                + basketAddress.get("lat").getAsDouble() + ")");
        client.addresses.add(address);
    }

    /** The client's default card, or null. */
    JsonObject defaultCard(Client client) {
        for (JsonObject option : client.paymentOptions) {
            if (option.get("is_default").getAsBoolean()) {
                return option;
            }
        }
        return null;
    }

    /** The bonus log is a plain HTML page (the path has no .json), newest entry first. */
    Response bonusLog(String token) {
        Client client = client(token);
        if (client == null) {
            return Response.error(401, "unauthorized", "Войдите по телефону");
        }
        StringBuilder html = new StringBuilder("<html><body><h3>Бонусы: ").append(client.bonus)
                .append("</h3><table>");
        for (int i = client.bonusLog.size() - 1; i >= 0; i--) {
            String[] entry = client.bonusLog.get(i);
            html.append("<tr><td>").append(entry[0]).append("</td><td>").append(entry[1])
                    .append("</td><td>").append(entry[2]).append("</td></tr>");
        }
        html.append("</table></body></html>");
        return new Response(200, html.toString(), "text/html; charset=utf-8");
    }

    /** Adds (or with a negative change takes) bonuses and writes the log line. */
    void changeBonus(Client client, long change, String reason) {
        if (change == 0) {
            return;
        }
        client.bonus += change;
        String date = new SimpleDateFormat("dd.MM.yyyy", Locale.ROOT).format(new Date());
        client.bonusLog.add(new String[]{date, (change > 0 ? "+" : "") + change, reason});
    }

    private Client newClient(String phone) {
        Client client = new Client();
        client.id = nextClientId++;
        client.phone = phone;
        client.bonusValidThrough = account.get("bonus_valid_through").getAsString();
        changeBonus(client, account.get("welcome_bonus").getAsLong(), "Приветственные бонусы");
        return client;
    }

    private JsonObject find(Client client, long id) {
        if (client != null) {
            for (JsonObject option : client.paymentOptions) {
                if (option.get("id").getAsLong() == id) {
                    return option;
                }
            }
        }
        return null;
    }

    private Response paymentOption(JsonObject option) {
        JsonObject body = new JsonObject();
        body.add("payment_option", option);
        return ShopServer.ok(body);
    }

    /** The auth_token object parseUser reads; a pending session's client has only its phone. */
    private Response authToken(Session session) {
        JsonObject token = new JsonObject();
        token.addProperty("token", session.token);
        token.addProperty("status", session.status);
        JsonObject client;
        if (session.client != null) {
            client = clientJson(session.client);
        } else {
            client = new JsonObject();
            client.add("id", JsonNull.INSTANCE);
            client.add("name", JsonNull.INSTANCE);
            client.addProperty("phone", session.phone);
            client.add("addresses", JsonNull.INSTANCE);
            client.add("bonus", JsonNull.INSTANCE);
        }
        token.add("client", client);
        JsonObject body = new JsonObject();
        body.add("auth_token", token);
        return ShopServer.ok(body);
    }

    private JsonObject clientJson(Client client) {
        JsonObject json = new JsonObject();
        json.addProperty("id", client.id);
        json.addProperty("name", client.name);
        json.addProperty("phone", client.phone);
        JsonArray addresses = new JsonArray();
        client.addresses.forEach(addresses::add);
        json.add("addresses", addresses);
        JsonObject bonus = new JsonObject();
        bonus.addProperty("amount", String.valueOf(client.bonus));
        bonus.addProperty("valid_through", client.bonusValidThrough);
        json.add("bonus", bonus);
        return json;
    }
}
