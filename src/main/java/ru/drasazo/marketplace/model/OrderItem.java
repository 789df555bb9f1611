package ru.drasazo.marketplace.model;

import io.realm.RealmObject;

/**
 * Realm-persisted line of an order, read from the basket items of an order response. The photo url
 * is not sent; it is copied from the stored dish.
 */
public class OrderItem extends RealmObject {

    private String id;
    private long dishId;
    private String name;
    private String configText;
    /**
     * Amount is whole units.
     */
    private long amount;
    private float itemPrice;
    private String dishPhotoUrl;

    public String getId() {
        return id;
    }

    public long getDishId() {
        return dishId;
    }

    public String getName() {
        return name;
    }

    public String getConfigText() {
        return configText;
    }

    public long getAmount() {
        return amount;
    }

    public float getItemPrice() {
        return itemPrice;
    }

    public String getDishPhotoUrl() {
        return dishPhotoUrl;
    }

    public void setDishPhotoUrl(String dishPhotoUrl) {
        // This is the only setter, because the photo url is copied from the stored dish after
        // parsing.
        this.dishPhotoUrl = dishPhotoUrl;
    }
}
