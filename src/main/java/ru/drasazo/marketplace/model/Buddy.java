/*
 * Describes an item with an id, name, float unit price and long quantity, tied to a basket id and
 * persisted through Realm. Every scalar field is reached through a realmGet$/realmSet$ pair that
 * the public accessors call, while the list of basket item ids bypasses that path.
 */
package ru.drasazo.marketplace.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.ru_drasazo_marketplace_model_BuddyRealmProxyInterface;

import ru.drasazo.marketplace.util.RealmString;

public class Buddy extends RealmObject implements ru_drasazo_marketplace_model_BuddyRealmProxyInterface {

    private String id;
    private String name;
    private float price;
    private long amount;
    private String basketId;
    /**
     * Declared transient and read and written straight through the field, unlike the others. No
     * realmGet$/realmSet$ accessor covers it, and Java serialization leaves it out.
     */
    private transient RealmList<RealmString> basketItemIds;

    public Buddy() {
        // The check succeeds only for a generated proxy subclass, which then attaches its database
        // context. An instance made with new skips it and keeps its values in its own fields.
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

    public float getPrice() {
        return realmGet$price();
    }

    public void setPrice(float price) {
        realmSet$price(price);
    }

    public long getAmount() {
        return realmGet$amount();
    }

    public void setAmount(long amount) {
        realmSet$amount(amount);
    }

    public String getBasketId() {
        return realmGet$basketId();
    }

    public void setBasketId(String basketId) {
        realmSet$basketId(basketId);
    }

    public RealmList<RealmString> getBasketItemIds() {
        return basketItemIds;
    }

    public void setBasketItemIds(RealmList<RealmString> basketItemIds) {
        this.basketItemIds = basketItemIds;
    }

    /**
     * The realmGet$/realmSet$ bodies below only touch the fields. The public methods above call
     * them rather than the fields, so an override in a proxy takes effect.
     */
    @Override
    public long realmGet$amount() {
        return amount;
    }

    @Override
    public String realmGet$basketId() {
        return basketId;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public float realmGet$price() {
        return price;
    }

    @Override
    public void realmSet$amount(long amount) {
        this.amount = amount;
    }

    @Override
    public void realmSet$basketId(String basketId) {
        this.basketId = basketId;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$price(float price) {
        this.price = price;
    }
}
