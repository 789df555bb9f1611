/**
 * Stand-in for the Realm-generated interface of this name (the real native core does not load on
 * the JVM): the field accessors that ru.drasazo.marketplace.model.DeliveryZone implements.
 */
package io.realm;

public interface ru_drasazo_marketplace_model_DeliveryZoneRealmProxyInterface {
    long realmGet$freeDeliveryCount();

    long realmGet$freeDeliveryPrice();

    String realmGet$id();

    long realmGet$minimalOrderPrice();

    String realmGet$name();

    long realmGet$organizationId();

    long realmGet$price();

    long realmGet$restaurantId();

    boolean realmGet$takeaway();

    void realmSet$freeDeliveryCount(long freeDeliveryCount);

    void realmSet$freeDeliveryPrice(long freeDeliveryPrice);

    void realmSet$id(String id);

    void realmSet$minimalOrderPrice(long minimalOrderPrice);

    void realmSet$name(String name);

    void realmSet$organizationId(long organizationId);

    void realmSet$price(long price);

    void realmSet$restaurantId(long restaurantId);

    void realmSet$takeaway(boolean takeaway);
}
