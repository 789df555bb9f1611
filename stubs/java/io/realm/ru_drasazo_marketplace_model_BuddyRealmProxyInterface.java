/**
 * Stand-in for the Realm-generated interface of this name (the real native core does not load on
 * the JVM): the field accessors that ru.drasazo.marketplace.model.Buddy implements.
 */
package io.realm;

public interface ru_drasazo_marketplace_model_BuddyRealmProxyInterface {
    long realmGet$amount();

    String realmGet$basketId();

    String realmGet$id();

    String realmGet$name();

    float realmGet$price();

    void realmSet$amount(long amount);

    void realmSet$basketId(String basketId);

    void realmSet$id(String id);

    void realmSet$name(String name);

    void realmSet$price(float price);
}
