/**
 * Stand-in for the Realm-generated interface of this name (the real native core does not load on
 * the JVM): the field accessors that ru.drasazo.marketplace.model.Bonus implements.
 */
package io.realm;

public interface ru_drasazo_marketplace_model_BonusRealmProxyInterface {
    String realmGet$amount();

    String realmGet$validThrough();

    void realmSet$amount(String amount);

    void realmSet$validThrough(String validThrough);
}
