/*
 * Represents a menu item with its category and organization ids, options, description, price,
 * ingredients, weight, photo and hidden flag, kept in Realm, plus an availability status. The
 * stored fields go through realmGet$/realmSet$ pairs that the public accessors call, so a managed
 * proxy can serve them from the database. The status works differently: it lives only in the Java
 * field, starts as AVAILABLE and has no accessor in the proxy interface.
 */
package ru.drasazo.marketplace.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.ru_drasazo_marketplace_model_DishRealmProxyInterface;

import ru.drasazo.marketplace.model.basket.BasketAvailability;

public class Dish extends RealmObject implements ru_drasazo_marketplace_model_DishRealmProxyInterface {

    private long id;
    private long categoryId;
    private long organizationId;
    private String name;
    /**
     * Options form a RealmList relation. The interface accessors use the raw RealmList type, so
     * the Option element type comes only from the public getter and setter.
     */
    private RealmList<Option> options;
    private String description;
    private long menuOrder;
    /**
     * Price and weight are text, not numbers, so any arithmetic on them needs parsing first, much
     * as Bonus.formatBonus calls Double.valueOf on its string.
     */
    private String price;
    private String ingredients;
    private String photoUrl;
    private boolean isHidden;
    private String weight;
    /**
     * Set and read directly rather than through a realmGet$/realmSet$ pair. On a managed proxy it
     * is therefore held by the Java object and not loaded from the database.
     */
    private BasketAvailability.Status status;

    public Dish() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // This runs after the proxy branch, so every new instance, managed or not, starts as
        // AVAILABLE. Afterwards, setStatus is the only method in the class that changes it.
        status = BasketAvailability.Status.AVAILABLE;
    }

    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public long getCategoryId() {
        return realmGet$categoryId();
    }

    public void setCategoryId(long categoryId) {
        realmSet$categoryId(categoryId);
    }

    public long getOrganizationId() {
        return realmGet$organizationId();
    }

    public void setOrganizationId(long organizationId) {
        realmSet$organizationId(organizationId);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public long getMenuOrder() {
        return realmGet$menuOrder();
    }

    public void setMenuOrder(long menuOrder) {
        realmSet$menuOrder(menuOrder);
    }

    public String getPrice() {
        return realmGet$price();
    }

    public void setPrice(String price) {
        realmSet$price(price);
    }

    public String getIngredients() {
        return realmGet$ingredients();
    }

    public void setIngredients(String ingredients) {
        realmSet$ingredients(ingredients);
    }

    public String getPhotoUrl() {
        return realmGet$photoUrl();
    }

    public void setPhotoUrl(String photoUrl) {
        realmSet$photoUrl(photoUrl);
    }

    public RealmList<Option> getOptions() {
        return realmGet$options();
    }

    public void setOptions(RealmList<Option> options) {
        realmSet$options(options);
    }

    /**
     * The field name isHidden gives the getter isHidden() and the setter setIsHidden, the same as
     * in Category.
     */
    public boolean isHidden() {
        return realmGet$isHidden();
    }

    public void setIsHidden(boolean hidden) {
        realmSet$isHidden(hidden);
    }

    public String getWeight() {
        return realmGet$weight();
    }

    public void setWeight(String weight) {
        realmSet$weight(weight);
    }

    /**
     * Returns the field itself, so it reflects only what was set on this Java object.
     */
    public BasketAvailability.Status getStatus() {
        return status;
    }

    public void setStatus(BasketAvailability.Status status) {
        this.status = status;
    }

    /**
     * The interface bodies below only read or write fields. The public accessors call them instead
     * of the fields so that a proxy's overrides take effect, and status has no such pair.
     */
    @Override
    public long realmGet$categoryId() {
        return categoryId;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$ingredients() {
        return ingredients;
    }

    @Override
    public boolean realmGet$isHidden() {
        return isHidden;
    }

    @Override
    public long realmGet$menuOrder() {
        return menuOrder;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public RealmList realmGet$options() {
        return options;
    }

    @Override
    public long realmGet$organizationId() {
        return organizationId;
    }

    @Override
    public String realmGet$photoUrl() {
        return photoUrl;
    }

    @Override
    public String realmGet$price() {
        return price;
    }

    @Override
    public String realmGet$weight() {
        return weight;
    }

    @Override
    public void realmSet$categoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$ingredients(String ingredients) {
        this.ingredients = ingredients;
    }

    @Override
    public void realmSet$isHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    @Override
    public void realmSet$menuOrder(long menuOrder) {
        this.menuOrder = menuOrder;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$options(RealmList options) {
        this.options = options;
    }

    @Override
    public void realmSet$organizationId(long organizationId) {
        this.organizationId = organizationId;
    }

    @Override
    public void realmSet$photoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    @Override
    public void realmSet$price(String price) {
        this.price = price;
    }

    @Override
    public void realmSet$weight(String weight) {
        this.weight = weight;
    }
}
