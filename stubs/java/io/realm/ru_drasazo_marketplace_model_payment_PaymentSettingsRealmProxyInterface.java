/**
 * Stand-in for the Realm-generated interface of this name (the real native core does not load on
 * the JVM): the field accessors that ru.drasazo.marketplace.model.payment.PaymentSettings implements.
 */
package io.realm;

public interface ru_drasazo_marketplace_model_payment_PaymentSettingsRealmProxyInterface {
    String realmGet$acquiringType();

    void realmSet$acquiringType(String acquiringType);
}
