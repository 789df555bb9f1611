/*
 * Declares the account calls as a Retrofit interface. A session is started from a phone number and
 * confirmed with a code sent together with the AUTH-TOKEN header. Later calls for the user, the
 * name, payment options and the bonus log pass a token in that same header. Most responses arrive
 * as RxJava Observables of Gson JsonObjects.
 */
package ru.drasazo.marketplace.network;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface RegistrationService {
  @POST("/account/session.json")
  @FormUrlEncoded
  Observable<JsonObject> createSession(@Field("phone") String phone);

  @POST("/account/session/check_code.json")
  Observable<JsonObject> checkCode(@Query("code") String code, @Header("AUTH-TOKEN") String token);

  @GET("/account/session.json")
  Observable<JsonObject> getSession(@Query("phone") String phone);

  /**
   * Same GET endpoint as getSession, but identified by the token header instead of a phone query.
   */
  @GET("/account/session.json")
  Observable<JsonObject> getUser(@Header("AUTH-TOKEN") String token);

  @POST("/account/name.json")
  @FormUrlEncoded
  Observable<JsonObject> setName(@Field("name") String name,
                                 @Header("AUTH-TOKEN") String token);

  /**
   * The bracketed names send the four values as nested fields of one payment_option in the form
   * body, and a null value is left out of the form.
   */
  @POST("/account/payment_options.json")
  @FormUrlEncoded
  Observable<JsonObject> setPayment(@Field("payment_option[name]") String name,
                                    @Field("payment_option[kind]") String kind,
                                    @Field("payment_option[token]") String paymentToken,
                                    @Field("payment_option[card_holder]") String holder,
                                    @Header("AUTH-TOKEN") String authToken);

  @POST("/account/payment_options/{id}/is_default.json")
  Observable<JsonObject> setDefaultPayment(@Path("id") long id, @Header("AUTH-TOKEN") String token);

  @GET("/account/payment_options.json")
  Observable<JsonObject> getPayments(@Header("AUTH-TOKEN") String token);

  @DELETE("/account/payment_options/{id}.json")
  Observable<JsonObject> deletePayment(@Path("id") long id, @Header("AUTH-TOKEN") String token);

  /**
   * No .json suffix and a raw ResponseBody: the body is handed over unparsed for the caller to
   * read.
   */
  @GET("/account/bonus_log")
  Observable<ResponseBody> getBonusLog(@Header("AUTH-TOKEN") String token);
}
