package ru.drasazo.marketplace.network;

import com.google.gson.JsonObject;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Looks up a payment by its string id.
 */
public interface PaymentService {
  @GET("/pay/{id}.json")
  Observable<JsonObject> getPayment(@Path("id") String id);

}
