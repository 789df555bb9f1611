package ru.drasazo.marketplace.model.basket;

/**
 * One chosen option item: its name and its price string.
 */
public class BasketItemConfigValue {

    private String name;
    /**
     * The price is kept as the string given and is never parsed into a number here.
     */
    private String price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
