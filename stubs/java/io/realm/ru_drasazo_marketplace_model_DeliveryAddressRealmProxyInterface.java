/**
 * Stand-in for the Realm-generated interface of this name (the real native core does not load on
 * the JVM): the field accessors that ru.drasazo.marketplace.model.DeliveryAddress implements.
 */
package io.realm;

public interface ru_drasazo_marketplace_model_DeliveryAddressRealmProxyInterface {
    String realmGet$address();

    String realmGet$apartment();

    String realmGet$city();

    String realmGet$floor();

    long realmGet$id();

    Double realmGet$lat();

    Double realmGet$lon();

    String realmGet$staircase();

    void realmSet$address(String address);

    void realmSet$apartment(String apartment);

    void realmSet$city(String city);

    void realmSet$floor(String floor);

    void realmSet$id(long id);

    void realmSet$lat(Double lat);

    void realmSet$lon(Double lon);

    void realmSet$staircase(String staircase);
}
