/*
 * Holds one basket line: the dish it refers to, how many, the prices and the chosen option values.
 * The id, name and configText have no setters, so they come only from parsing. The dish id,
 * amount, prices, config and photo URL can be set, for example to build a line before it is sent.
 */
package ru.drasazo.marketplace.model.basket;

import java.util.List;

/**
 * Line of a basket; posted and put as "basket_item". The photo url is not sent by the server; it
 * is copied from the stored dish.
 */
public class BasketItem {

    /**
     * No setter, so a line built on the client has a null id until one is received.
     */
    private String id;
    private long dishId;
    private String name;
    /**
     * A long count with no bounds check in this class.
     */
    private long amount;
    /**
     * Both prices are floats kept separately; this class does not derive one from the other.
     */
    private float dishPrice;
    private float itemPrice;
    /**
     * Read-only text, while config holds the structured choices; changing config does not update
     * configText.
     */
    private String configText;
    private List<BasketItemConfig> config;
    private String dishPhotoUrl;

    public String getId() {
        return id;
    }

    public long getDishId() {
        return dishId;
    }

    public void setDishId(long dishId) {
        this.dishId = dishId;
    }

    public String getName() {
        return name;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public float getDishPrice() {
        return dishPrice;
    }

    public void setDishPrice(float dishPrice) {
        this.dishPrice = dishPrice;
    }

    public float getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(float itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getConfigText() {
        return configText;
    }

    public List<BasketItemConfig> getConfig() {
        return config;
    }

    public void setConfig(List<BasketItemConfig> config) {
        this.config = config;
    }

    public String getDishPhotoUrl() {
        return dishPhotoUrl;
    }

    /**
     * Filled in locally from the stored dish.
     */
    public void setDishPhotoUrl(String dishPhotoUrl) {
        this.dishPhotoUrl = dishPhotoUrl;
    }
}
