/**
 * Stand-in for the Realm-generated interface of this name (the real native core does not load on
 * the JVM): the field accessors that ru.drasazo.marketplace.model.payment.Payment implements.
 */
package io.realm;

public interface ru_drasazo_marketplace_model_payment_PaymentRealmProxyInterface {
    String realmGet$id();

    String realmGet$sum();

    String realmGet$payerContact();

    Boolean realmGet$paymentSubmitted();

    Boolean realmGet$paymentSuccess();

    String realmGet$orderId();

    String realmGet$paymentType();

    String realmGet$secureId();

    void realmSet$id(String id);

    void realmSet$sum(String sum);

    void realmSet$payerContact(String payerContact);

    void realmSet$paymentSubmitted(Boolean paymentSubmitted);

    void realmSet$paymentSuccess(Boolean paymentSuccess);

    void realmSet$orderId(String orderId);

    void realmSet$paymentType(String paymentType);

    void realmSet$secureId(String secureId);
}
