/*
 * Stand-in for the shop's backend (the HTTP server behind network/DrasazoService,
 * OrganizationService, RegistrationService and PaymentService), which can't be had here: one small
 * server on the JDK's com.sun.net.httpserver, with in-memory state seeded by seed.json, the payment
 * gateway that PaymentService.payByCard reaches among it, and the placeholder photos in photos/. This
 * file holds the HTTP side: routing, request parsing and the session cookie.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The shop's server. {@code ShopServer.start(port)} serves on 127.0.0.1 (port 0 picks a free one);
 * {@code smsCode(phone)} reads the last SMS code sent to a phone.
 */
public final class ShopServer {

    public static final String DEFAULT_SEED = "stubs/backend/seed.json";

    /** The placeholder photos (one solid colour each) that the seed's photo URLs name. */
    static final String PHOTOS = "stubs/backend/photos";

    /** The cookie that keys a client's baskets and orders. */
    static final String SESSION_COOKIE = "shop_session";

    static final SecureRandom RANDOM = new SecureRandom();

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final Accounts accounts;
    private final Baskets baskets;
    private final JsonObject seed;
    private final List<Route> routes = new ArrayList<>();

    public static ShopServer start(int port) throws IOException {
        return start(port, DEFAULT_SEED);
    }

    /** The seed's photo URLs name the server as {shop}: its address is known once it is bound. */
    public static ShopServer start(int port, String seedPath) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String seed = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)
                .replace("{shop}", "http://127.0.0.1:" + http.getAddress().getPort());
        ShopServer server = new ShopServer(JsonParser.parseString(seed).getAsJsonObject(), http);
        server.http.start();
        return server;
    }

    private ShopServer(JsonObject seed, HttpServer http) {
        this.seed = seed;
        accounts = new Accounts(seed);
        baskets = new Baskets(seed, accounts);
        this.http = http;
        http.createContext("/", this::handle);
        addRoutes();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to this phone, or null when none was asked for. */
    public synchronized String smsCode(String phone) {
        return accounts.smsCode(phone);
    }

    /** Completes an order as the shop's staff would once it is handed over. */
    public synchronized void completeOrder(long orderId) {
        baskets.complete(orderId);
    }

    private void addRoutes() {
        // photos
        route("GET", "/photos/([\\w.]+)", r -> photo(r.arg(1)));
        // payload
        route("GET", "/basket/payload.json", r -> ok(payload()));
        // account
        route("POST", "/account/session.json", r -> accounts.createSession(r.form.get("phone")));
        route("GET", "/account/session.json", r -> r.token != null
                ? accounts.getUser(r.token) : accounts.getSession(r.query.get("phone")));
        route("POST", "/account/session/check_code.json", r -> accounts.checkCode(r.token, r.query.get("code")));
        route("POST", "/account/name.json", r -> accounts.setName(r.token, r.form.get("name")));
        route("GET", "/account/payment_options.json", r -> accounts.paymentOptions(r.token));
        route("POST", "/account/payment_options.json", r -> accounts.addPaymentOption(r.token, r.form));
        route("POST", "/account/payment_options/(\\d+)/is_default.json", r -> accounts.makeDefault(r.token, r.longArg(1)));
        route("DELETE", "/account/payment_options/(\\d+).json", r -> accounts.deletePaymentOption(r.token, r.longArg(1)));
        route("GET", "/account/bonus_log", r -> accounts.bonusLog(r.token));
        // baskets
        route("POST", "/basket/baskets.json", r -> baskets.create(r.session, r.query.get("from_order_id"), r.token));
        route("GET", "/basket/baskets/([^/]+).json", r -> baskets.get(r.arg(1), r.token));
        route("PUT", "/basket/baskets/([^/]+).json", r -> baskets.put(r.arg(1), r.json.getAsJsonObject("basket"), r.token));
        route("PUT", "/basket/baskets/([^/]+)/promo_code.json", r -> baskets.putPromoCode(r.arg(1), r.query.get("code"), r.token));
        route("DELETE", "/basket/baskets/([^/]+)/promo_code.json", r -> baskets.deletePromoCode(r.arg(1), r.token));
        route("POST", "/basket/baskets/([^/]+)/geocode.json", r -> baskets.geocode(r.arg(1), r.token));
        route("POST", "/basket/baskets/([^/]+)/reverse_geocode.json", r -> baskets.reverseGeocode(r.arg(1), r.token));
        route("POST", "/basket/baskets/([^/]+)/order.json", r -> baskets.confirm(r.arg(1), r.token));
        route("PUT", "/basket/promos/(\\d+)/delay.json", r -> baskets.delayPromo(r.session, r.longArg(1),
                Boolean.parseBoolean(r.query.get("delay")), r.token));
        route("PUT", "/basket/promos/(\\d+)/select_dish.json", r -> baskets.selectDish(r.session, r.longArg(1),
                r.query.get("bonus_id"), r.query.get("dish_id"), r.token));
        route("POST", "/basket/basket_items.json", r -> baskets.addItem(r.session, r.json.getAsJsonObject("basket_item"), r.token));
        route("PUT", "/basket/basket_items/([^/]+).json", r -> baskets.changeItem(r.arg(1), r.json.getAsJsonObject("basket_item"), r.token));
        route("DELETE", "/basket/basket_items/([^/]+).json", r -> baskets.deleteItem(r.arg(1), r.token));
        // orders and payments
        route("GET", "/basket/orders.json", r -> baskets.orders(r.session, r.token));
        route("GET", "/basket/orders/(\\d+).json", r -> baskets.order(r.longArg(1)));
        route("POST", "/basket/orders/(\\d+)/init_payment.json", r -> baskets.initPayment(r.longArg(1)));
        route("POST", "/basket/orders/(\\d+)/rate.json", r -> baskets.rate(r.longArg(1), r.query.get("rate")));
        route("GET", "/pay/([^/]+).json", r -> baskets.pay(r.arg(1)));
        route("POST", "/pay/([^/]+)/card.json", r -> baskets.payByCard(r.arg(1), r.form.get("cryptogram")));
    }

    /** The payload is the seed's catalog with the config, as getPayload reads it. */
    private JsonObject payload() {
        JsonObject payload = new JsonObject();
        payload.add("config", seed.get("config"));
        payload.add("organization_ids", seed.get("organization_ids"));
        payload.add("organization_payload", seed.get("organization_payload"));
        payload.add("pages", seed.get("pages"));
        return payload;
    }

    private Response photo(String name) {
        try {
            return new Response(200, Files.readAllBytes(Paths.get(PHOTOS, name)), "image/png");
        } catch (IOException e) {
            return Response.error(404, "not_found", "No such photo: " + name);
        }
    }

    private void route(String method, String path, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path), handler));
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = new Request(exchange);
            response = Response.error(404, "not_found", "No such endpoint: " + request.method + " " + request.path);
            for (Route route : routes) {
                Matcher matcher = route.path.matcher(request.path);
                if (route.method.equals(request.method) && matcher.matches()) {
                    request.matcher = matcher;
                    response = route.handler.handle(request);
                    break;
                }
            }
            // A client without our cookie gets one; the app sends it back in its Cookie header.
            if (request.newSession) {
                exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + request.session + "; path=/");
            }
            System.out.println("[shop] " + request.method + " " + exchange.getRequestURI() + " -> " + response.status);
        } catch (RuntimeException e) {
            e.printStackTrace();
            response = Response.error(400, "bad_request", String.valueOf(e));
        }
        byte[] body = response.body;
        exchange.getResponseHeaders().add("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Nulls are written out: the app's parsers want keys such as a client's name present. */
    static Response ok(JsonElement json) {
        return new Response(200, GSON.toJson(json), "application/json; charset=utf-8");
    }

    static String randomDigits(int count) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < count; i++) {
            digits.append(RANDOM.nextInt(10));
        }
        return digits.toString();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ShopServer server = start(port, args.length > 1 ? args[1] : DEFAULT_SEED);
        System.out.println("[shop] serving on http://127.0.0.1:" + server.port());
    }

    interface Handler {
        Response handle(Request request);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    static final class Response {
        final int status;
        final byte[] body;
        final String contentType;

        Response(int status, String body, String contentType) {
            this(status, body.getBytes(StandardCharsets.UTF_8), contentType);
        }

        Response(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        static Response error(int status, String code, String message) {
            JsonObject error = new JsonObject();
            error.addProperty("error", code);
            error.addProperty("message", message);
            return new Response(status, GSON.toJson(error), "application/json; charset=utf-8");
        }
    }

    /** One request: path, query, form or JSON body, the AUTH-TOKEN header and the cookie session. */
    static final class Request {
        final String method;
        final String path;
        final Map<String, String> query;
        final Map<String, String> form = new HashMap<>();
        JsonObject json = new JsonObject();
        final String token;
        String session;
        boolean newSession;
        Matcher matcher;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            query = parse(exchange.getRequestURI().getRawQuery());
            token = exchange.getRequestHeaders().getFirst("AUTH-TOKEN");
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                form.putAll(parse(body));
            } else if (!body.isEmpty()) {
                json = JsonParser.parseString(body).getAsJsonObject();
            }
            // Every stored Set-Cookie string comes back as its own Cookie header, attributes and all.
            List<String> cookies = exchange.getRequestHeaders().get("Cookie");
            if (cookies != null) {
                for (String header : cookies) {
                    for (String part : header.split(";")) {
                        String[] pair = part.trim().split("=", 2);
                        if (pair.length == 2 && pair[0].equals(SESSION_COOKIE)) {
                            session = pair[1];
                        }
                    }
                }
            }
            if (session == null) {
                session = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
                newSession = true;
            }
        }

        String arg(int group) {
            return matcher.group(group);
        }

        long longArg(int group) {
            return Long.parseLong(matcher.group(group));
        }

        private static Map<String, String> parse(String encoded) {
            Map<String, String> values = new HashMap<>();
            if (encoded == null || encoded.isEmpty()) {
                return values;
            }
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            return values;
        }
    }
}
