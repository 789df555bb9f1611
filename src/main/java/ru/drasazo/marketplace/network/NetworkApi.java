/*
 * Wraps the marketplace backend's HTTP endpoints as RxJava Observables and turns their JSON
 * replies into model objects. A lazily built singleton holds a main-host service for the shared
 * payload and generic posts, and a registration service for account and card calls. Once
 * organizations have been parsed from the payload, it also holds one service per organization,
 * keyed by organization id. Every call that takes an organizationId looks up that per-organization
 * service, so fetchOrganizations must have parsed the organization list first. Basket and order
 * replies get dish photo URLs from the local Realm store, and per-organization requests carry the
 * stored cookies and the active user's AUTH-TOKEN header.
 */
package ru.drasazo.marketplace.network;

import android.util.Log;
import android.util.LongSparseArray;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.drasazo.marketplace.MyApplication;
import ru.drasazo.marketplace.data.UserStore;
import ru.drasazo.marketplace.json.BasketSerializer;
import ru.drasazo.marketplace.json.BonusDeserializer;
import ru.drasazo.marketplace.json.BuddyDeserializer;
import ru.drasazo.marketplace.json.CategoryDeserializer;
import ru.drasazo.marketplace.json.CourierDeserializer;
import ru.drasazo.marketplace.json.DishDeserializer;
import ru.drasazo.marketplace.model.Buddy;
import ru.drasazo.marketplace.model.Category;
import ru.drasazo.marketplace.model.Courier;
import ru.drasazo.marketplace.model.Dish;
import ru.drasazo.marketplace.model.Order;
import ru.drasazo.marketplace.model.OrderItem;
import ru.drasazo.marketplace.model.Organization;
import ru.drasazo.marketplace.model.Page;
import ru.drasazo.marketplace.model.User;
import ru.drasazo.marketplace.model.basket.Basket;
import ru.drasazo.marketplace.model.basket.BasketItem;
import ru.drasazo.marketplace.model.basket.BasketWithMeta;
import ru.drasazo.marketplace.model.basket.meta.BasketMeta;
import ru.drasazo.marketplace.model.basket.meta.BasketPromoCodeMeta;
import ru.drasazo.marketplace.model.basket.promo.bonus.Bonus;
import ru.drasazo.marketplace.model.payment.CloudPaymentsInfo;
import ru.drasazo.marketplace.model.payment.Payment;
import ru.drasazo.marketplace.model.payment.PaymentInfo;
import ru.drasazo.marketplace.model.payment.PaymentOption;
import ru.drasazo.marketplace.util.JsonUtil;
import ru.drasazo.marketplace.util.RealmExclusionStrategy;
import ru.drasazo.marketplace.util.RealmString;
import ru.drasazo.marketplace.util.URL;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Stateful holder for the configured Gson, the Retrofit service proxies and the cached payload;
 * public calls reach it through the instance returned by get().
 */
public class NetworkApi {

    private static final String TAG = NetworkApi.class.getSimpleName();

    /**
     * Date pattern registered on mGson for reading and writing Date fields; the trailing Z reads
     * and writes numeric zone offsets such as +0300.
     */
    public static String ISO8601_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

	private static NetworkApi mInstance;

	/**
	 * Project-configured Gson used for the model conversions in this class. The Retrofit
	 * converters use a default Gson, so most endpoints return raw JsonObject and the mapping is
	 * done here with mGson.
	 */
	private Gson mGson;

	private DrasazoService mDrasazoService;

    private RegistrationService mRegistrationService;

    /**
     * Per-organization services keyed by organization id. Null until initOrganizationServices
     * runs, and replaced as a whole each time organizations are parsed.
     */
    private LongSparseArray<OrganizationService> mOrganizationServices;

	/**
	 * Reply of the payload endpoint. Once set, fetchOrganizations and getPages parse it instead of
	 * requesting again, and nothing in this class clears it.
	 */
	private JsonObject mPayload;

    private NetworkApi() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new HttpLoggingInterceptor());
        OkHttpClient client = httpClient.build();

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(URL.get().host());
        builder.addConverterFactory(GsonConverterFactory.create());
        // Requests are subscribed on the io scheduler, so callers only need observeOn to choose
        // the thread that receives results.
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()));
        builder.client(client);
        Retrofit retrofit = builder.build();

		mDrasazoService = retrofit.create(DrasazoService.class);

        mRegistrationService = retrofit.create(RegistrationService.class);

		GsonBuilder gsonBuilder = new GsonBuilder();
		// Maps camelCase Java fields to snake_case JSON keys, so a dishId field reads dish_id. The
		// exclusion strategy and the registered adapters then handle Realm-backed models and types
		// whose JSON shape differs from their fields.
		gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
		gsonBuilder.setExclusionStrategies(new RealmExclusionStrategy());
		gsonBuilder.setDateFormat(ISO8601_DATE_FORMAT);
		gsonBuilder.registerTypeAdapter(Basket.class, new BasketSerializer());
		gsonBuilder.registerTypeAdapter(Buddy.class, new BuddyDeserializer());
		gsonBuilder.registerTypeAdapter(Category.class, new CategoryDeserializer());
		gsonBuilder.registerTypeAdapter(Courier.class, new CourierDeserializer());
		gsonBuilder.registerTypeAdapter(Dish.class, new DishDeserializer());
		gsonBuilder.registerTypeAdapter(Bonus.class, new BonusDeserializer());
		mGson = gsonBuilder.create();
    }

	/**
	 * Synchronized lazy creation, so concurrent first calls still build only one instance and one
	 * set of services.
	 */
	public static synchronized NetworkApi get() {
		if (mInstance == null) {
			mInstance = new NetworkApi();
		}
		return mInstance;
	}

	/**
	 * Starts a session for the phone number and builds an unsaved User from auth_token.token and
	 * auth_token.status. A status of "active" marks the user active, and any other status leaves
	 * it inactive. Emits null when auth_token or its token key is absent.
	 */
	public Observable<User> registerPhone(String phone) {
		return mRegistrationService.createSession(phone)
				.map(jsonObject -> {
					if (!jsonObject.has("auth_token")) {
						return null;
					}

					JsonObject auth_token = jsonObject.getAsJsonObject("auth_token");
					if (!auth_token.has("token")) {
						return null;
					}

					String token = auth_token.get("token").getAsString();
					boolean isActive = auth_token.get("status").getAsString()
							.equals("active");

                    User user = new User();
					user.setToken(token);
					user.setActive(isActive);
					return user;
				});
	}

	/**
	 * Reply parsing is left to JsonUtil.parseUser, the same parser getUser uses.
	 */
	public Observable<User> confirmCode(String code, String token) {
		return mRegistrationService.checkCode(code, token)
				.map(JsonUtil::parseUser);
	}

    public Observable<User> getUser(String token) {
        return mRegistrationService.getUser(token)
                .map(JsonUtil::parseUser);
    }

	/**
	 * Builds the User from the client object of the reply. A JSON null id becomes 0, and a JSON
	 * null name or phone becomes null. The token argument is stored as given, the user is marked
	 * active, and the payment method starts as cash.
	 */
	public Observable<User> setUserName(String username, String token) {
        return mRegistrationService.setName(username, token).map(jsonObject -> {
            JsonObject client = jsonObject.getAsJsonObject("client");

            JsonElement idElement = client.get("id");
            long id = !idElement.isJsonNull() ? idElement.getAsLong() : 0;

            JsonElement nameElement = client.get("name");
            String name = !nameElement.isJsonNull() ? nameElement.getAsString() : null;

            JsonElement phoneElement = client.get("phone");
            String phone = !phoneElement.isJsonNull() ? phoneElement.getAsString() : null;

            User user = new User();
            user.setId(id);
            user.setToken(token);
            user.setName(name);
            user.setPhone(phone);
            user.setActive(true);
            user.setPaymentMethod("cash");
            return user;
        });
	}

    /**
     * Sends the card details and converts the payment_option object of the reply with mGson, so
     * its snake_case keys map to PaymentOption fields.
     */
    public Observable<PaymentOption> addPayment(String number, String cardType, String cryptogram, String cardHolder, String token) {
        return mRegistrationService.setPayment(number, cardType, cryptogram, cardHolder, token)
                .map(jsonObject -> mGson.fromJson(jsonObject.getAsJsonObject("payment_option"), PaymentOption.class));
    }

    /**
     * Pass-through: the raw reply is returned unparsed, as in setDefaultPayment below.
     */
    public Observable<JsonObject> deletePayment(long id, String token) {
        return mRegistrationService.deletePayment(id, token);
    }

    public Observable<JsonObject> setDefaultPayment(long id, String token) {
        return mRegistrationService.setDefaultPayment(id, token);
    }

    /**
     * Reads the payment_options array. When the array is absent, Gson returns null rather than an
     * empty list.
     */
    public Observable<List<PaymentOption>> getPaymentOptions(String token) {
        return mRegistrationService.getPayments(token)
                .map(jsonObject -> {
                    JsonArray options = jsonObject.getAsJsonArray("payment_options");
                    Type listType = new TypeToken<List<PaymentOption>>(){}.getType();
                    return mGson.fromJson(options, listType);
                });
    }

    /**
     * Emits the body as raw text. A failure while reading the body yields an empty string instead
     * of an error.
     */
    public Observable<String> getBonusesLog(String token) {
        return mRegistrationService.getBonusLog(token).map(resp -> {
            try {
                return resp.string();
            } catch (IOException e) {
                return "";
            }
        });
    }

    /**
     * With a cached payload, parses it right away and skips the feature flags. Otherwise it
     * fetches the payload, caches it and passes the two client-cabinet flags to UserStore. It
     * emits the organizations only after the Observable from UserStore.setEnabled emits. Both
     * paths rebuild the per-organization services.
     */
    public Observable<List<Organization>> fetchOrganizations() {
        Log.d(TAG, "fetchOrganization");
        if (mPayload != null) {
            return Observable.just(parseOrganizations(mPayload));
        }
        return mDrasazoService.getPayload().flatMap(jsonObject -> {
            // Stored before config.features is read, so a reply whose flags fail to parse is still
            // cached and later calls take the cached branch.
            mPayload = jsonObject;
            JsonObject features = jsonObject.getAsJsonObject("config").getAsJsonObject("features");
            boolean cabinetEnabled = features.get("client_cabinet_enabled").getAsBoolean();
            boolean canSaveCards = features.get("client_cabinet_can_save_cards").getAsBoolean();
            UserStore.get().setCloudPaymentEnabled(canSaveCards);
            return UserStore.get().setEnabled(cabinetEnabled)
                    .map(functionResult -> parseOrganizations(mPayload));
        });
    }

    /**
     * Parses and then filters through JsonUtil, and builds services only for the organizations
     * that survive filtering. getService therefore returns null for a filtered-out id.
     */
    private List<Organization> parseOrganizations(JsonObject jsonObject) {
        List<Organization> organizations = JsonUtil.parseOrganizations(jsonObject, mGson);
        organizations = JsonUtil.filterOrganizations(jsonObject, organizations, mGson);
        initOrganizationServices(organizations);
        return organizations;
    }

	/**
	 * Shares mPayload with fetchOrganizations. When getPages fetches the payload first, the
	 * payload is cached but the feature flags and organization services are not set up, and a
	 * later fetchOrganizations call reuses the cache without setting the flags.
	 */
	public Observable<List<Page>> getPages() {
		Log.d(TAG, "getPages request");
		if (mPayload != null) {
			return Observable.just(parsePages(mPayload));
		}
		return mDrasazoService.getPayload()
				.map(jsonObject -> {
					mPayload = jsonObject;
					return parsePages(mPayload);
				});
	}

	/**
	 * Gson returns null for an absent pages array, and that becomes an empty list, so callers
	 * never receive null.
	 */
	private List<Page> parsePages(JsonObject jsonObject) {
		JsonArray json = jsonObject.getAsJsonArray("pages");
		Type listType = new TypeToken<List<Page>>(){}.getType();
		List<Page> pages = mGson.fromJson(json, listType);
		if (pages == null) {
			pages = new ArrayList<>();
		}
		return pages;
	}

	/**
	 * Needs the organization's service from getService. After conversion, each item whose dish
	 * exists in the local Realm with a non-empty photo URL gets that URL. Items whose dish is
	 * missing, or has no photo, keep whatever the server sent.
	 */
	public Observable<Basket> fetchBasket(final String basketId,
										  final long organizationId) {
		Log.d(TAG, "fetchBasket " + basketId);
		return getService(organizationId).getBasket(basketId)
                .map(this::basketPayloadToBasket)
                .map(basket -> {
                    Realm realm = Realm.getDefaultInstance();
                    for (BasketItem item : basket.getItems()) {
                        Dish dish = realm.where(Dish.class).equalTo("id", item.getDishId()).findFirst();
                        if (dish == null || dish.getPhotoUrl() == null || dish.getPhotoUrl().isEmpty()) {
                            continue;
                        }
                        item.setDishPhotoUrl(dish.getPhotoUrl());
                    }
                    // Closed only after the loop. Only the photo String is kept from each Dish, so
                    // no Realm object is used after closing.
                    realm.close();
                    return basket;
                })
                .doOnError(Throwable::printStackTrace);
	}

	/**
	 * Unlike fetchBasket, results are delivered on the Android main thread; the overload below
	 * also passes an order id to the create call.
	 */
	public Observable<Basket> createBasket(final long organizationId) {
		Log.d(TAG, "createBasket");
		return getService(organizationId).createBasket()
				.map(this::basketPayloadToBasket)
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<Basket> createBasket(final long organizationId, long orderId) {
		Log.d(TAG, "createBasket");
		return getService(organizationId).createBasket(orderId)
				.map(this::basketPayloadToBasket)
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * The reply holds the basket and its items as sibling keys, basket and basket_items. The
	 * parsed item list is attached to the parsed basket.
	 */
	private Basket basketPayloadToBasket(JsonObject payload) {
		JsonObject basketObj = payload.getAsJsonObject("basket");
		Basket basket = mGson.fromJson(basketObj, Basket.class);
		JsonArray basketItemsObj = payload.getAsJsonArray("basket_items");
		Type listType = new TypeToken<List<BasketItem>>(){}.getType();
		List<BasketItem> items = mGson.fromJson(basketItemsObj, listType);
		basket.setItems(items);
		return basket;
	}

    /**
     * Wraps the item as {"basket_item": {...}} using mGson's naming policy. The reply's baskets
     * array is read and only its first element is kept. That basket's items are replaced by a
     * one-entry list holding the returned item, so the emitted Basket does not list the whole
     * basket.
     */
    public Observable<Basket> postBasketItem(final BasketItem item, final long organizationId) {
        JsonObject payload = new JsonObject();
        JsonObject basket_item = mGson.toJsonTree(item, BasketItem.class).getAsJsonObject();
        payload.add("basket_item", basket_item);

        Log.d(TAG, "postBasketItem request: " + payload.toString());
        return getService(organizationId).postBasketItem(payload)
                .map(jsonObject -> {
                    Log.d("TAG", "postBasketItem response: " + jsonObject.toString());
                    // get(0) requires at least one basket in the array. An empty array throws, and
                    // the Observable then ends with an error.
                    Basket basket = ((List<Basket>) mGson.fromJson(jsonObject.getAsJsonArray("baskets"),
                            new TypeToken<List<Basket>>(){}.getType())).get(0);

                    BasketItem returnedBasketItem = mGson.fromJson(jsonObject.getAsJsonObject("basket_item"),
                            BasketItem.class);

                    Realm realm = Realm.getDefaultInstance();
                    Dish dish = realm.where(Dish.class)
                            .equalTo("id", returnedBasketItem.getDishId()).findFirst();
                    if (dish != null && dish.getPhotoUrl() != null && !dish.getPhotoUrl().isEmpty()) {
                        returnedBasketItem.setDishPhotoUrl(dish.getPhotoUrl());
                    }
                    realm.close();
                    List<BasketItem> ret = new ArrayList<>();
                    ret.add(returnedBasketItem);
                    basket.setItems(ret);
                    return basket;
                });
    }

    /**
     * Same request shape and reply handling as postBasketItem, but sent to the existing item's id.
     */
    public Observable<Basket> putBasketItem(final BasketItem item, final long organizationId) {
        JsonObject payload = new JsonObject();
        JsonObject basket_item = mGson.toJsonTree(item, BasketItem.class).getAsJsonObject();
        payload.add("basket_item", basket_item);

        Log.d(TAG, String.format("putBasketItem request: id=%s, body+%s ", item.getId(), payload.toString()));
        return getService(organizationId).putBasketItem(item.getId(), payload)
                .map(jsonObject -> {
                    Log.d("TAG", "postBasketItem response: " + jsonObject.toString());
                    Basket basket = ((List<Basket>) mGson.fromJson(jsonObject.getAsJsonArray("baskets"),
                            new TypeToken<List<Basket>>(){}.getType())).get(0);

                    BasketItem returnedBasketItem = mGson.fromJson(jsonObject.getAsJsonObject("basket_item"),
                            BasketItem.class);

                    Realm realm = Realm.getDefaultInstance();
                    Dish dish = realm.where(Dish.class)
                            .equalTo("id", returnedBasketItem.getDishId()).findFirst();
                    if (dish != null && dish.getPhotoUrl() != null && !dish.getPhotoUrl().isEmpty()) {
                        returnedBasketItem.setDishPhotoUrl(dish.getPhotoUrl());
                    }
                    realm.close();
                    List<BasketItem> ret = new ArrayList<>();
                    ret.add(returnedBasketItem);
                    basket.setItems(ret);
                    return basket;
                });
    }

	/**
	 * Discards the reply and emits null, so callers learn only of completion or error.
	 */
	public Observable<Void> deleteBasketItem(final String basketItemId, final long organizationId) {
		Log.d(TAG, String.format("deleteBasketItem request: %s", basketItemId));
		return getService(organizationId).deleteBasketItem(basketItemId)
				.map(v -> null);
	}

	/**
	 * Serializes the basket through the BasketSerializer registered on mGson and wraps it as
	 * {"basket": ...}. Only the basket object of the reply is converted; any basket_items in the
	 * reply are not read.
	 */
	public Observable<Basket> putBasket(final String basketId,
										final Basket basket,
										final long organizationId) {
		JsonObject payload = new JsonObject();
		JsonElement basketTree = mGson.toJsonTree(basket);
		payload.add("basket", basketTree);

		Log.d(TAG, "putBasket request" + payload.toString());
		return getService(organizationId).putBasket(basketId, payload)
				.doOnError(Throwable::printStackTrace)
				.map(response -> mGson.fromJson(response.getAsJsonObject("basket"), Basket.class));
	}

	/**
	 * Triggers the geocode action on the basket and returns the basket object of the reply;
	 * postReverseGeocode below works the same way.
	 */
	public Observable<Basket> postGeocode(final String basketId, final long organizationId) {
		Log.d(TAG, "postGeocode request");
		return getService(organizationId).postGeocode(basketId)
				.map(jsonObject -> mGson.fromJson(jsonObject.getAsJsonObject("basket"), Basket.class));
	}

	public Observable<Basket> postReverseGeocode(final String basketId, final long organizationId) {
		Log.d(TAG, "postReverseGeocode request");
		return getService(organizationId).postReverseGeocode(basketId)
				.map(jsonObject -> mGson.fromJson(jsonObject.getAsJsonObject("basket"), Basket.class));
	}

	/**
	 * Confirms the basket and converts the order object of the reply.
	 */
	public Observable<Order> postConfirmBasket(final String basketId, final long organizationId) {
		Log.d(TAG, "postConfirmBasket request");
		return getService(organizationId).postConfirmBasket(basketId)
				.map(jsonObject -> mGson.fromJson(jsonObject.getAsJsonObject("order"), Order.class));
	}

	/**
	 * Rebuilds one order from a flat reply in which order, payments, buddies, couriers and
	 * basket_items arrive as sibling keys and are joined here.
	 */
	public Observable<Order> getOrder(final long orderId, final long organizationId) {
		Log.d(TAG, String.format("getOrder: %d", orderId));
		return getService(organizationId).getOrder(orderId)
                .map(jsonObject -> {
                    Order order = mGson.fromJson(jsonObject.getAsJsonObject("order"), Order.class);
                    // A missing order object gives null, which RxJava 1 emits as a value rather
                    // than as an error.
                    if (order == null) {
                        return null;
                    }

                    // The payments array must be present because size() is called on it. Only its
                    // first payment is attached.
                    JsonArray payments = jsonObject.getAsJsonArray("payments");
                    if (payments.size() > 0) {
                        order.setPayment(mGson.fromJson(payments.get(0), Payment.class));
                    }

                    List<Buddy> buddies = mGson.fromJson(jsonObject.getAsJsonArray("buddies"),
                            new TypeToken<List<Buddy>>(){}.getType());

                    List<Courier> couriers = mGson.fromJson(jsonObject.getAsJsonArray("couriers"),
                            new TypeToken<List<Courier>>(){}.getType());

                    // Courier lookup by id; if two couriers share an id, the later one wins.
                    Map<Long, Courier> courierMap = new HashMap<>();

                    if (couriers != null) {
                        for (Courier courier : couriers) {
                            courierMap.put(courier.getId(), courier);
                        }
                    }

                    List<OrderItem> orderItems = mGson.fromJson(jsonObject.getAsJsonArray("basket_items"),
                            new TypeToken<List<OrderItem>>(){}.getType());

                    // Items keyed by their string id and enriched with local dish photos as they
                    // are added. The Realm is closed before the join below.
                    Map<String, OrderItem> itemMap = new HashMap<>();

                    Realm realm = Realm.getDefaultInstance();

                    if (orderItems != null) {
                        for (OrderItem item : orderItems) {
                            Dish dish = realm.where(Dish.class).equalTo("id", item.getDishId()).findFirst();
                            if (dish != null && dish.getPhotoUrl() != null && !dish.getPhotoUrl().isEmpty()) {
                                item.setDishPhotoUrl(dish.getPhotoUrl());
                            }
                            itemMap.put(item.getId(), item);
                        }
                    }
                    realm.close();

                    // A courier id of 0 means no courier. An id that is absent from couriers
                    // leaves the courier unset.
                    long courierId = order.getCourierId();
                    if (courierId != 0 && courierMap.containsKey(courierId)) {
                        order.setCourier(courierMap.get(courierId));
                    }

                    // Items are linked through buddies: for each buddy whose basket id equals the
                    // order's, each listed id found in itemMap is appended. For example, a buddy
                    // listing [a, b, c] when only a and c were returned gives the items a, then c.
                    // Unlike couriers and items, buddies must be non-null, and ids listed by two
                    // matching buddies are added twice.
                    order.setOrderItems(new RealmList<>());
                    for (Buddy buddy : buddies) {
                        if (buddy.getBasketId().equals(order.getBasketId())) {
                            for (RealmString basketItemId : buddy.getBasketItemIds()) {
                                if (itemMap.containsKey(basketItemId.getValue())) {
                                    order.getOrderItems().add(itemMap.get(basketItemId.getValue()));
                                }
                            }
                        }
                    }

                    return order;
                });
	}

	/**
	 * Runs the same join as getOrder for each order, using one courier map and one item map built
	 * from the whole reply. An absent or empty orders array returns an empty list before the other
	 * arrays are read.
	 */
	public Observable<List<Order>> getOrders(final long organizationId) {
		Log.d(TAG, "getOrders request");
		return getService(organizationId).getOrders()
				.map(jsonObject -> {
					List<Order> orders = mGson.fromJson(jsonObject.getAsJsonArray("orders"),
							new TypeToken<List<Order>>(){}.getType());
					if (orders == null || orders.size() == 0) {
						return new ArrayList<Order>();
					}

					List<Buddy> buddies = mGson.fromJson(jsonObject.getAsJsonArray("buddies"),
							new TypeToken<List<Buddy>>(){}.getType());

					List<Courier> couriers = mGson.fromJson(jsonObject.getAsJsonArray("couriers"),
                            new TypeToken<List<Courier>>(){}.getType());

                    Map<Long, Courier> courierMap = new HashMap<>();

                    if (couriers != null) {
						for (Courier courier : couriers) {
                            courierMap.put(courier.getId(), courier);
                        }
					}

					List<OrderItem> orderItems = mGson.fromJson(jsonObject.getAsJsonArray("basket_items"),
							new TypeToken<List<OrderItem>>(){}.getType());

                    Map<String, OrderItem> itemMap = new HashMap<>();

                    Realm realm = Realm.getDefaultInstance();

                    if (orderItems != null) {
                        for (OrderItem item : orderItems) {
                            Dish dish = realm.where(Dish.class).equalTo("id", item.getDishId()).findFirst();
                            if (dish != null && dish.getPhotoUrl() != null && !dish.getPhotoUrl().isEmpty()) {
                                item.setDishPhotoUrl(dish.getPhotoUrl());
                            }
                            itemMap.put(item.getId(), item);
                        }
                    }
                    realm.close();

					// Each order scans every buddy, so the work grows with the number of orders
					// times the number of buddies. An item listed for several orders' baskets is
					// added to each of them.
					for (Order order : orders) {
                        long courierId = order.getCourierId();
						if (courierId != 0 && courierMap.containsKey(courierId)) {
                            order.setCourier(courierMap.get(courierId));
                        }

                        order.setOrderItems(new RealmList<>());
                        for (Buddy buddy : buddies) {
                            if (buddy.getBasketId().equals(order.getBasketId())) {
                                for (RealmString basketItemId : buddy.getBasketItemIds()) {
                                    if (itemMap.containsKey(basketItemId.getValue())) {
                                        order.getOrderItems().add(itemMap.get(basketItemId.getValue()));
                                    }
                                }
                            }
                        }
					}

					return orders;
				});
	}

    /**
     * The meta object is always converted as BasketPromoCodeMeta and returned next to the basket
     * in a BasketWithMeta.
     */
    public Observable<BasketWithMeta> putPromoCode(final String basketId,
                                                   final String promoCode,
                                                   final long organizationId) {
        Log.d(TAG, String.format("putPromoCode: basketId=%s, code=%s", basketId, promoCode));
        return getService(organizationId).putPromoCode(basketId, promoCode)
                .map(jsonObject -> {
                    BasketMeta basketMeta = mGson.fromJson(jsonObject.getAsJsonObject("meta"),
                            BasketPromoCodeMeta.class);
                    Basket basket = mGson.fromJson(jsonObject.getAsJsonObject("basket"), Basket.class);
                    return new BasketWithMeta(basket, basketMeta);
                });
    }

    /**
     * Reads only the basket object of the reply, as do the two promo calls below.
     */
    public Observable<Basket> deletePromoCode(final String basketId, final long organizationId) {
        Log.d(TAG, String.format("deletePromoCode: basketId=%s", basketId));
        return getService(organizationId).deletePromoCode(basketId)
                .map(jsonObject -> mGson.fromJson(jsonObject.getAsJsonObject("basket"),
                        Basket.class));
    }

    public Observable<Basket> putPromoSelectDish(final Long promoId, final String bonusId,
                                                 final Long dishId, final long organizationId) {
        // String.format prints a null promoId or dishId as "null" instead of throwing.
        Log.d(TAG, String.format("putPromoSelectDish: promoId=%d, bonusId=%s, dishId+%d", promoId,
                bonusId, dishId));
        return getService(organizationId).putPromoSelectDish(promoId, bonusId, dishId)
                .map(jsonObject -> mGson.fromJson(jsonObject.getAsJsonObject("basket"),
                        Basket.class));
    }

    public Observable<Basket> putPromoDelay(final Long promoId, final boolean value,
                                            final long organizationId) {
        Log.d(TAG, String.format("putPromoDelay: promoId=%d, isDelayed=%b", promoId, value));
        return getService(organizationId).putPromoDelay(promoId, value)
                .map(jsonObject -> mGson.fromJson(jsonObject.getAsJsonObject("basket"),
                        Basket.class));
    }

    /**
     * Posts to any path resolved against the main host. That client has only the logging
     * interceptor, so no per-organization cookies or AUTH-TOKEN header are sent.
     */
    public Observable<JsonObject> post(final String relativeUrl) {
        Log.d(TAG, String.format("post: %s", relativeUrl));
        return mDrasazoService.post(relativeUrl);
    }

    /**
     * Builds a new payment service on each call. It needs order.getPayment() to be set, which
     * getOrder does when the reply has payments; the secure id of that payment selects the record.
     */
    public Observable<CloudPaymentsInfo> initCloudPayment(Order order) {
        PaymentService service = createPaymentService();

        return service.getPayment(order.getPayment().getSecureId())
                .map(json -> mGson.fromJson(json, CloudPaymentsInfo.class));
    }

    /**
     * Hands the card chooser's cryptogram for a payment (the md order it was made for) to the
     * payment gateway on the root host; it answers as /pay/{id}.json does.
     */
    public Observable<CloudPaymentsInfo> payByCard(String paymentId, String cryptogram) {
        return createPaymentService().payByCard(paymentId, cryptogram)
                .map(json -> mGson.fromJson(json, CloudPaymentsInfo.class));
    }

    /**
     * Each call builds a new OkHttp client and Retrofit instance on the root host. It has the
     * logging interceptor only, so no cookies or AUTH-TOKEN header are sent.
     */
    private PaymentService createPaymentService() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new HttpLoggingInterceptor());
        OkHttpClient client = httpClient.build();

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(URL.get().rootHost());
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()));
        builder.client(client);
        Retrofit retrofit = builder.build();

        return retrofit.create(PaymentService.class);
    }

    /**
     * Unlike the other per-organization calls, the reply is converted by Retrofit's default Gson
     * straight into PaymentInfo, so mGson's naming policy and adapters do not apply.
     */
    public Observable<PaymentInfo> initPayment(Order order, final long organizationId) {
	    return getService(organizationId).initPayment(order.getId());
    }

    /**
     * Replaces the whole map on each call and builds one client per organization. Outgoing
     * requests first get the stored cookies, then pass the cookie saver, then get the auth header;
     * replies come back through the cookie saver.
     */
    private void initOrganizationServices(List<Organization> organizations) {
        mOrganizationServices = new LongSparseArray<>();

        for (Organization organization : organizations) {
            long orgId = organization.getId();
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.addInterceptor(new AddCookiesInterceptor()); // VERY VERY IMPORTANT
            httpClient.addInterceptor(new ReceivedCookiesInterceptor());

            // Reads the current user on every request, so a login or logout takes effect without
            // rebuilding services. An absent or inactive user sends no AUTH-TOKEN.
            httpClient.addInterceptor(chain -> {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();
                User user = UserStore.get().getUser();
                if (user != null && user.isActive()) {
                    builder.header("AUTH-TOKEN", user.getToken());
                }
                builder.method(request.method(), request.body());
                return chain.proceed(builder.build());
            });
            OkHttpClient client = httpClient.build();

            Retrofit.Builder builder = new Retrofit.Builder();
            // Each organization gets its own base URL, derived from its id by URL.host.
            builder.baseUrl(URL.get().host(orgId));
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()));
            builder.client(client);
            Retrofit retrofit = builder.build();

            OrganizationService service = retrofit.create(OrganizationService.class);
            mOrganizationServices.put(organization.getId(), service);
        }
    }

    /**
     * Returns null for any id without a service, including every id before organizations are
     * parsed. A caller that then calls an endpoint on the result throws NullPointerException while
     * building its Observable.
     */
    private OrganizationService getService(long organizationId) {
        return mOrganizationServices.get(organizationId);
    }

    /**
     * Adds each stored cookie as its own Cookie header; with no stored cookies, the request passes
     * on unchanged.
     */
    public static class AddCookiesInterceptor implements Interceptor {

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {

            Request.Builder builder = chain.request().newBuilder();

            for (String cookie : MyApplication.getCookies()) {
                builder.addHeader("Cookie", cookie);
                Log.v("OkHttp", "Adding Header: Cookie");
            }

            return chain.proceed(builder.build());
        }
    }

    /**
     * When a reply carries Set-Cookie headers, their full values replace the whole stored set
     * rather than merging with it. Replies without Set-Cookie leave the store unchanged, and the
     * HashSet drops exact duplicate values.
     */
    public static class ReceivedCookiesInterceptor implements Interceptor {

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {

            Response response = chain.proceed(chain.request());

            if (!response.headers("Set-Cookie").isEmpty()) {
                HashSet<String> cookies = new HashSet<>();

                for (String header : response.headers("Set-Cookie")) {
                    cookies.add(header);
                }

                MyApplication.setCookies(cookies);
            }

            return response;
        }
    }
}
