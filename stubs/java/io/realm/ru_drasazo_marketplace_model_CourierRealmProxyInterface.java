/**
 * Stand-in for the Realm-generated interface of this name (the real native core does not load on
 * the JVM): the field accessors that ru.drasazo.marketplace.model.Courier implements.
 */
package io.realm;

public interface ru_drasazo_marketplace_model_CourierRealmProxyInterface {
    long realmGet$id();

    String realmGet$name();

    long realmGet$organizationId();

    String realmGet$phone();

    String realmGet$photoUrl();

    void realmSet$id(long id);

    void realmSet$name(String name);

    void realmSet$organizationId(long organizationId);

    void realmSet$phone(String phone);

    void realmSet$photoUrl(String photoUrl);
}
