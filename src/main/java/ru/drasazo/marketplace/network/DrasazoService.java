/*
 * Declares the backend's basket, order and payment-start calls as a Retrofit interface. Each call
 * returns an RxJava Observable of the response, which is usually a raw Gson JsonObject. A basket
 * is created first, then addressed by its string id for reading, updating, promo codes, geocoding
 * and confirmation. Basket items and promos use their own ids, and orders use numeric ids. Every
 * path begins with "/", so Retrofit resolves it against the base URL's host and drops any path
 * that the base URL carries.
 */
package ru.drasazo.marketplace.network;

import com.google.gson.JsonObject;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import ru.drasazo.marketplace.model.payment.PaymentInfo;

import rx.Observable;

public interface DrasazoService {
  /**
   * The source tag is fixed in the URL itself, so every basket created here is marked as coming
   * from the Android app.
   */
  @POST("/basket/baskets.json?source=mobile_application_android")
  Observable<JsonObject> createBasket();

  @GET("/basket/baskets/{id}.json")
  Observable<JsonObject> getBasket(@Path("id") String basketId);

  @PUT("/basket/baskets/{id}.json")
  Observable<JsonObject> putBasket(@Path("id") String basketId, @Body JsonObject body);

  @PUT("/basket/baskets/{id}/promo_code.json")
  Observable<JsonObject> putPromoCode(@Path("id") String basketId, @Query("code") String promoCode);

  @PUT("/basket/promos/{id}/delay.json")
  Observable<JsonObject> putPromoDelay(@Path("id") Long promoId,
                                             @Query("delay") boolean delayed);

  @PUT("/basket/promos/{promoId}/select_dish.json")
  Observable<JsonObject> putPromoSelectDish(@Path("promoId") Long promoId,
                                            @Query("bonus_id") String bonusId,
                                            @Query("dish_id") Long dishId);

  @DELETE("/basket/baskets/{id}/promo_code.json")
  Observable<JsonObject> deletePromoCode(@Path("id") String basketId);

  @POST("/basket/baskets/{id}/geocode.json")
  Observable<JsonObject> postGeocode(@Path("id") String basketId);

  @POST("/basket/baskets/{id}/reverse_geocode.json")
  Observable<JsonObject> postReverseGeocode(@Path("id") String basketId);

  @POST("/basket/basket_items.json")
  Observable<JsonObject> postBasketItem(@Body JsonObject body);

  @PUT("/basket/basket_items/{id}.json")
  Observable<JsonObject> putBasketItem(@Path("id") String basketItemId, @Body JsonObject body);

  @DELETE("/basket/basket_items/{id}.json")
  Observable<JsonObject> deleteBasketItem(@Path("id") String basketItemId);

  @POST("/basket/baskets/{id}/order.json")
  Observable<JsonObject> postConfirmBasket(@Path("id") String basketId);

  @GET("/basket/orders.json")
  Observable<JsonObject> getOrders();

  @GET("/basket/orders/{id}.json")
  Observable<JsonObject> getOrder(@Path("id") long orderId);

  @GET("/basket/payload.json?with_logistics_center=1")
  Observable<JsonObject> getPayload();

  /**
   * Only this call is typed: the converter decodes the body into PaymentInfo. A null orderId
   * fails, because Retrofit rejects null path values.
   */
  @POST("/basket/orders/{id}/init_payment.json")
  Observable<PaymentInfo> initPayment(@Path("id") Long orderId);

  @POST
  Observable<JsonObject> post(@Url String url);
}
