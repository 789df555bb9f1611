/**
 * Stand-in for the Realm-generated interface of this name (the real native core does not load on
 * the JVM): the field accessors that ru.drasazo.marketplace.model.ConfigFeatures implements.
 */
package io.realm;

public interface ru_drasazo_marketplace_model_ConfigFeaturesRealmProxyInterface {
    boolean realmGet$canSaveCards();

    boolean realmGet$requireTosAgreement();

    String realmGet$tosLink();

    void realmSet$canSaveCards(boolean canSaveCards);

    void realmSet$requireTosAgreement(boolean requireTosAgreement);

    void realmSet$tosLink(String tosLink);
}
