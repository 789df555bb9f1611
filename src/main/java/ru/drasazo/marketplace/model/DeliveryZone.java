/*
 * Describes a delivery zone linked to a restaurant and an organization by long ids. It stores a
 * delivery price, a free-delivery price and count, a minimal order price and a takeaway flag.
 * Prices are held as long, so fractional amounts cannot be stored. Public accessors pass through
 * realmGet$/realmSet$ methods that touch the fields, so a managed proxy can answer from the
 * database while an unmanaged instance keeps values locally.
 */
package ru.drasazo.marketplace.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.ru_drasazo_marketplace_model_DeliveryZoneRealmProxyInterface;

public class DeliveryZone extends RealmObject implements ru_drasazo_marketplace_model_DeliveryZoneRealmProxyInterface {

    /**
     * No method in this class reads these thresholds beyond returning them; they are stored, not
     * evaluated.
     */
    private long freeDeliveryCount;
    private long freeDeliveryPrice;
    /**
     * The zone id is a String, while the restaurant and organization ids it refers to are long.
     */
    private String id;
    private long minimalOrderPrice;
    private String name;
    private long organizationId;
    private long price;
    private long restaurantId;
    /**
     * A primitive boolean, so an instance that never had it set reads false.
     */
    private boolean takeaway;

    /**
     * Only a generated proxy subclass takes the injection branch. An instance made with new keeps
     * all numeric fields at zero and strings null until they are set.
     */
    public DeliveryZone() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public long getRestaurantId() {
        return realmGet$restaurantId();
    }

    public void setRestaurantId(long restaurantId) {
        realmSet$restaurantId(restaurantId);
    }

    public long getOrganizationId() {
        return realmGet$organizationId();
    }

    public void setOrganizationId(long organizationId) {
        realmSet$organizationId(organizationId);
    }

    public long getPrice() {
        return realmGet$price();
    }

    public void setPrice(long price) {
        realmSet$price(price);
    }

    public long getFreeDeliveryCount() {
        return realmGet$freeDeliveryCount();
    }

    public void setFreeDeliveryCount(long freeDeliveryCount) {
        realmSet$freeDeliveryCount(freeDeliveryCount);
    }

    public long getFreeDeliveryPrice() {
        return realmGet$freeDeliveryPrice();
    }

    public void setFreeDeliveryPrice(long freeDeliveryPrice) {
        realmSet$freeDeliveryPrice(freeDeliveryPrice);
    }

    public long getMinimalOrderPrice() {
        return realmGet$minimalOrderPrice();
    }

    public void setMinimalOrderPrice(long minimalOrderPrice) {
        realmSet$minimalOrderPrice(minimalOrderPrice);
    }

    public boolean isTakeaway() {
        return realmGet$takeaway();
    }

    public void setTakeaway(boolean takeaway) {
        realmSet$takeaway(takeaway);
    }

    /**
     * The interface methods below are the only code that touches the fields. Replacing a getter's
     * call with a direct field read would bypass a proxy's override.
     */
    @Override
    public long realmGet$freeDeliveryCount() {
        return freeDeliveryCount;
    }

    @Override
    public long realmGet$freeDeliveryPrice() {
        return freeDeliveryPrice;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public long realmGet$minimalOrderPrice() {
        return minimalOrderPrice;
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
    public long realmGet$price() {
        return price;
    }

    @Override
    public long realmGet$restaurantId() {
        return restaurantId;
    }

    @Override
    public boolean realmGet$takeaway() {
        return takeaway;
    }

    @Override
    public void realmSet$freeDeliveryCount(long freeDeliveryCount) {
        this.freeDeliveryCount = freeDeliveryCount;
    }

    @Override
    public void realmSet$freeDeliveryPrice(long freeDeliveryPrice) {
        this.freeDeliveryPrice = freeDeliveryPrice;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$minimalOrderPrice(long minimalOrderPrice) {
        this.minimalOrderPrice = minimalOrderPrice;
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
    public void realmSet$price(long price) {
        this.price = price;
    }

    @Override
    public void realmSet$restaurantId(long restaurantId) {
        this.restaurantId = restaurantId;
    }

    @Override
    public void realmSet$takeaway(boolean takeaway) {
        this.takeaway = takeaway;
    }
}
