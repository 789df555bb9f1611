package ru.drasazo.marketplace.network;

import com.google.gson.JsonObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Looks up a payment by its string id.
 */
public interface PaymentService {
  @GET("/pay/{id}.json")
  Observable<JsonObject> getPayment(@Path("id") String id);

  /**
   * Pays a payment, by its id (the card chooser's md order), with the card chooser's cryptogram.
   */
  @POST("/pay/{id}/card.json")
  @FormUrlEncoded
  Observable<JsonObject> payByCard(@Path("id") String id, @Field("cryptogram") String cryptogram);
}
