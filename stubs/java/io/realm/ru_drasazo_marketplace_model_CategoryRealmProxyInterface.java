/**
 * Stand-in for the Realm-generated interface of this name (the real native core does not load on
 * the JVM): the field accessors that ru.drasazo.marketplace.model.Category implements.
 */
package io.realm;

public interface ru_drasazo_marketplace_model_CategoryRealmProxyInterface {
    RealmList realmGet$dishes();

    long realmGet$id();

    boolean realmGet$isHidden();

    long realmGet$menuOrder();

    String realmGet$name();

    long realmGet$organizationId();

    String realmGet$photoUrl();

    void realmSet$dishes(RealmList dishes);

    void realmSet$id(long id);

    void realmSet$isHidden(boolean isHidden);

    void realmSet$menuOrder(long menuOrder);

    void realmSet$name(String name);

    void realmSet$organizationId(long organizationId);

    void realmSet$photoUrl(String photoUrl);
}
