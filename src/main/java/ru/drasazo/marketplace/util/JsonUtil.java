/*
 * Turns server JSON into the app's model objects. A login response becomes a User with its
 * addresses and bonus, and a configuration payload becomes organizations linked to their zones,
 * restaurants, visible categories and dishes. Point strings become LatLng values.
 * filterOrganizations then keeps and orders the parsed organizations by the payload's
 * organization_ids. Every method is static and builds new objects from its arguments, except that
 * filterOrganizations changes the list passed in.
 */
package ru.drasazo.marketplace.util;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.drasazo.marketplace.model.Bonus;
import ru.drasazo.marketplace.model.Category;
import ru.drasazo.marketplace.model.Config;
import ru.drasazo.marketplace.model.DeliveryAddress;
import ru.drasazo.marketplace.model.DeliveryZone;
import ru.drasazo.marketplace.model.Dish;
import ru.drasazo.marketplace.model.Organization;
import ru.drasazo.marketplace.model.Restaurant;
import ru.drasazo.marketplace.model.User;

/**
 * Represents  a class that contains static utility methods for
 * parsing JSON data.
 */
public class JsonUtil {
    /**
     * Returns null unless the response holds an auth_token object that has a token. In that case,
     * the client object under auth_token supplies the id, name, phone, addresses and bonus.
     */
    public static User parseUser(JsonObject loginResponse) {

        User user = null;

        if (loginResponse.has("auth_token")) {
            JsonObject authTokenJson = loginResponse.getAsJsonObject("auth_token");

            if (authTokenJson.has("token")) {
                JsonObject clientJson = authTokenJson.getAsJsonObject("client");
                String token = authTokenJson.get("token").getAsString();

                // Each optional client field treats a JSON null as absent: the id becomes 0 and
                // the strings stay null.
                JsonElement jsonElement = clientJson.get("id");

                long id = 0;
                if (!jsonElement.isJsonNull()) {
                    id = jsonElement.getAsLong();
                }

                String name = null;
                jsonElement = clientJson.get("name");

                if (!jsonElement.isJsonNull()) {
                    name = jsonElement.getAsString();
                }

                String phone = null;
                jsonElement = clientJson.get("phone");

                if (!jsonElement.isJsonNull()) {
                    phone = jsonElement.getAsString();
                }

                jsonElement = clientJson.get("addresses");

                // Stays an empty list, not null, when addresses is JSON null.
                List<DeliveryAddress> deliveryAddresses = new ArrayList<>();

                if (!jsonElement.isJsonNull()) {
                    JsonArray deliveryAddressesJson = jsonElement.getAsJsonArray();

                    for (int i = 0; i < deliveryAddressesJson.size(); i++) {
                        // Every address needs a numeric id; its text fields and coordinates may
                        // each be JSON null.
                        JsonObject deliveryAddressJson = deliveryAddressesJson.get(i).getAsJsonObject();
                        long deliveryAddressId = deliveryAddressJson.get("id").getAsLong();

                        String city = null;

                        if (!deliveryAddressJson.get("city").isJsonNull()) {
                            city = deliveryAddressJson.get("city").getAsString();
                        }

                        String address = null;

                        if (!deliveryAddressJson.get("address").isJsonNull()) {
                            address = deliveryAddressJson.get("address").getAsString();
                        }

                        String apartment = null;

                        if (!deliveryAddressJson.get("apartment").isJsonNull()) {
                            apartment = deliveryAddressJson.get("apartment").getAsString();
                        }

                        String staircase = null;

                        if (!deliveryAddressJson.get("staircase").isJsonNull()) {
                            staircase = deliveryAddressJson.get("staircase").getAsString();
                        }

                        String floor = null;

                        if (!deliveryAddressJson.get("floor").isJsonNull()) {
                            floor = deliveryAddressJson.get("floor").getAsString();
                        }

                        LatLng coordinates = null;

                        // Coordinates arrive as a point string. parseLatLng can still return null
                        // for a malformed one, and then lat and lon are left unset.
                        if (!deliveryAddressJson.get("coordinates").isJsonNull()) {
                            coordinates = parseLatLng(deliveryAddressJson.get("coordinates"));
                        }

                        // Only the fields read above are set, and lat and lon are set together or
                        // not at all.
                        DeliveryAddress deliveryAddress = new DeliveryAddress();
                        deliveryAddress.setId(deliveryAddressId);
                        deliveryAddress.setCity(city);
                        deliveryAddress.setAddress(address);
                        deliveryAddress.setApartment(apartment);
                        deliveryAddress.setStaircase(staircase);
                        deliveryAddress.setFloor(floor);
                        if(coordinates != null) {
                            deliveryAddress.setLat(coordinates.latitude);
                            deliveryAddress.setLon(coordinates.longitude);
                        }

                        deliveryAddresses.add(deliveryAddress);
                    }
                }

                jsonElement = clientJson.get("bonus");
                Bonus bonus = null;

                // A Bonus is created whenever bonus is not JSON null, even when both amount and
                // valid_through are null.
                if (!jsonElement.isJsonNull()) {
                    JsonObject bonusJson = jsonElement.getAsJsonObject();
                    bonus = new Bonus();

                    if (!bonusJson.get("amount").isJsonNull()) {
                        bonus.setAmount(bonusJson.get("amount").getAsString());
                    }

                    if (!bonusJson.get("valid_through").isJsonNull()) {
                        bonus.setValidThrough(bonusJson.get("valid_through").getAsString());
                    }
                }

                // Active only when status equals "active" exactly, compared case-sensitively.
                boolean isActive = authTokenJson.get("status").getAsString().equals("active");

                user = new User();
                user.setId(id);
                user.setToken(token);
                user.setName(name);
                user.setPhone(phone);
                user.setActive(isActive);
                // Every parsed user starts with cash as the payment method.
                user.setPaymentMethod("cash");
                user.setDeliveryAddresses(deliveryAddresses);
                user.setBonus(bonus);
            }

        }

        return user;
    }

    /**
     * Reads config and organization_payload from the payload and builds one list of Organization
     * objects. Each organization gets the shared Config and its own children, matched by
     * organization id.
     */
    public static List<Organization> parseOrganizations(JsonObject configPayloadJO, Gson gson) {
        JsonObject organizationPayloadJO = configPayloadJO.getAsJsonObject("organization_payload");

        JsonObject configJO = configPayloadJO.getAsJsonObject("config");
        Config config = gson.fromJson(configJO, Config.class);

        // Gson returns null for an array key that is absent, which is how a payload without an
        // organizations array is detected below.
        List<Organization> organizations = gson.fromJson(organizationPayloadJO.getAsJsonArray("organizations"),
                new TypeToken<List<Organization>>() {
                }.getType());
        List<Category> categories = gson.fromJson(organizationPayloadJO.getAsJsonArray("categories"),
                new TypeToken<List<Category>>() {
                }.getType());
        List<DeliveryZone> deliveryZones = gson.fromJson(organizationPayloadJO.getAsJsonArray("delivery_zones"),
                new TypeToken<List<DeliveryZone>>() {
                }.getType());
        List<Restaurant> restaurants = gson.fromJson(organizationPayloadJO.getAsJsonArray("restaurants"),
                new TypeToken<List<Restaurant>>() {
                }.getType());
        List<Dish> dishes = gson.fromJson(organizationPayloadJO.getAsJsonArray("dishes"),
                new TypeToken<List<Dish>>() {
                }.getType());
        // Fallback for a payload that carries a single organization object instead of an
        // organizations array.
        if (organizations == null) {
            organizations = new ArrayList<>();
            organizations.add(
                    gson.fromJson(organizationPayloadJO.getAsJsonObject("organization"), Organization.class));
        }
        // Children are split by comparing their organization id with each organization's id, so an
        // item whose organization is not in the list is dropped. Every organization receives the
        // same Config instance.
        for (Organization organization : organizations) {
            // Set app config
            organization.setAppConfig(config);
            // Set delivery zones
            RealmList<DeliveryZone> deliveryZonesOfOrganization = new RealmList<>();
            // Zones and restaurants are not filtered by visibility, unlike categories and dishes.
            for (DeliveryZone deliveryZone : deliveryZones) {
                if (deliveryZone.getOrganizationId() == organization.getId()) {
                    deliveryZonesOfOrganization.add(deliveryZone);
                }
            }
            organization.setDeliveryZones(deliveryZonesOfOrganization);
            // Set restaurants
            RealmList<Restaurant> restaurantsOfOrganization = new RealmList<>();
            for (Restaurant restaurant : restaurants) {
                if (restaurant.getOrganizationId() == organization.getId()) {
                    restaurantsOfOrganization.add(restaurant);
                }
            }
            organization.setRestaurants(restaurantsOfOrganization);
            // Set categories and dishes
            RealmList<Category> categoriesOfOrganization = new RealmList<>();
            // Hidden categories and hidden dishes are left out. Each category's dish list is
            // rebuilt from scratch with the dishes whose category id equals its id, in the order
            // of the dishes array.
            for (Category category : categories) {
                // Get only categories that should be shown
                if (!category.isHidden() && category.getOrganizationId() == organization.getId()) {
                    // Get dishes of the category
                    category.setDishes(new RealmList<>());
                    for (Dish dish : dishes) {
                        // Get only dishes that should be shown
                        if (!dish.isHidden() && category.getId() == dish.getCategoryId()) {
                            category.getDishes().add(dish);
                        }
                    }
                    categoriesOfOrganization.add(category);
                }
            }
            organization.setCategories(categoriesOfOrganization);
        }
        return organizations;
    }

    /**
     * Reads a point string such as POINT(37.6 55.7), where the first number is the longitude and
     * the second the latitude, giving LatLng(55.7, 37.6). The keyword matches in any case, and
     * because find is used, leading text is allowed. A non-string element, no match, or a number
     * that fails to parse gives null instead of an exception.
     */
    public static LatLng parseLatLng(JsonElement jsonElement) {
        LatLng latLng = null;

        if (jsonElement.isJsonPrimitive() && jsonElement.getAsJsonPrimitive().isString()) {
            String coordinateString = jsonElement.getAsString();
            String regEx = "\\s*POINT\\s*\\((.+)\\s+(.+)\\)";
            Pattern pattern = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(coordinateString);
            try {
                boolean isFindLatLng = matcher.find();
                if (isFindLatLng) {
                    String lon = matcher.group(1);
                    String lat = matcher.group(2);
                    try {
                        latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        return latLng;
    }

    /**
     * Keeps only the organizations whose id appears in organization_ids and sorts them into that
     * array's order, changing and returning the list passed in. Without organization_ids, the list
     * comes back unchanged. For ids [7, 3] and organizations with ids 3, 5 and 7, organization 5
     * is removed and the result is 7, then 3.
     */
    public static List<Organization> filterOrganizations(JsonObject configPayloadJO, List<Organization> organizationList, Gson gson) {
        List<Long> order = gson.fromJson(configPayloadJO.getAsJsonArray("organization_ids"), new TypeToken<List<Long>>() {
        }.getType());

        if (order == null) {
            return organizationList;
        }

        // Removal goes through the iterator, so the list can shrink during the loop without a
        // ConcurrentModificationException.
        Iterator<Organization> iterator = organizationList.iterator();
        while (iterator.hasNext()) {
            Organization organization = iterator.next();
            if (!exists(organization, order)) {
                iterator.remove();
            }
        }

        // Order organizations as listed in organization_ids
        Collections.sort(organizationList, (first, second) ->
                Integer.compare(order.indexOf(first.getId()), order.indexOf(second.getId())));

        return organizationList;
    }

    /**
     * Linear scan of the id list, so filtering costs the number of organizations times the number
     * of ids in comparisons.
     */
    private static boolean exists(Organization organization, List<Long> order) {
        for (Long id : order) {
            if (id == organization.getId()) {
                return true;
            }
        }
        return false;
    }
}
