/*
 * Represents a menu category of one organization, with a display order, a hidden flag, a photo URL
 * and the dishes it holds, for both JSON parsing and Realm storage. Public accessors delegate to
 * realmGet$/realmSet$ methods that touch the fields, so a managed proxy can serve values from the
 * database instead.
 */
package ru.drasazo.marketplace.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.ru_drasazo_marketplace_model_CategoryRealmProxyInterface;

public class Category extends RealmObject implements ru_drasazo_marketplace_model_CategoryRealmProxyInterface {

    private long id;
    /**
     * Gson reads this value from the JSON key organization_id. The other fields carry no
     * annotation and keep Gson's naming for their own names.
     */
    @SerializedName("organization_id")
    private long organizationId;
    private String name;
    private String photoUrl;
    private long menuOrder;
    private boolean isHidden;
    /**
     * Dish objects stored as a Realm relation. The interface methods below use the raw RealmList
     * type, so the Dish element type is declared only on the public getter and setter.
     */
    private RealmList<Dish> dishes;

    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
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

    public String getPhotoUrl() {
        return realmGet$photoUrl();
    }

    public void setPhotoUrl(String photoUrl) {
        realmSet$photoUrl(photoUrl);
    }

    public long getMenuOrder() {
        return realmGet$menuOrder();
    }

    public void setMenuOrder(long menuOrder) {
        realmSet$menuOrder(menuOrder);
    }

    public RealmList<Dish> getDishes() {
        return realmGet$dishes();
    }

    public void setDishes(RealmList<Dish> dishes) {
        realmSet$dishes(dishes);
    }

    /**
     * Attaches database context only when this object is a proxy subclass. A plain new Category
     * keeps dishes null until setDishes is called.
     */
    public Category() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Because the field is named isHidden, the getter is isHidden() and the setter is setIsHidden
     * rather than setHidden.
     */
    public boolean isHidden() {
        return realmGet$isHidden();
    }

    public void setIsHidden(boolean hidden) {
        realmSet$isHidden(hidden);
    }

    @Override
    public RealmList realmGet$dishes() {
        return dishes;
    }

    @Override
    public long realmGet$id() {
        return id;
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
    public long realmGet$organizationId() {
        return organizationId;
    }

    @Override
    public String realmGet$photoUrl() {
        return photoUrl;
    }

    @Override
    public void realmSet$dishes(RealmList dishes) {
        this.dishes = dishes;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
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
    public void realmSet$organizationId(long organizationId) {
        this.organizationId = organizationId;
    }

    @Override
    public void realmSet$photoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
