/**
 * Stand-in for the Realm-generated interface of this name (the real native core does not load on
 * the JVM): the field accessors that ru.drasazo.marketplace.model.Dish implements.
 */
package io.realm;

public interface ru_drasazo_marketplace_model_DishRealmProxyInterface {
    long realmGet$categoryId();

    String realmGet$description();

    long realmGet$id();

    String realmGet$ingredients();

    boolean realmGet$isHidden();

    long realmGet$menuOrder();

    String realmGet$name();

    RealmList realmGet$options();

    long realmGet$organizationId();

    String realmGet$photoUrl();

    String realmGet$price();

    String realmGet$weight();

    void realmSet$categoryId(long categoryId);

    void realmSet$description(String description);

    void realmSet$id(long id);

    void realmSet$ingredients(String ingredients);

    void realmSet$isHidden(boolean isHidden);

    void realmSet$menuOrder(long menuOrder);

    void realmSet$name(String name);

    void realmSet$options(RealmList options);

    void realmSet$organizationId(long organizationId);

    void realmSet$photoUrl(String photoUrl);

    void realmSet$price(String price);

    void realmSet$weight(String weight);
}
