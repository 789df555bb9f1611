/*
 * Pairs a Basket with a BasketMeta so that both travel as one object; the no-argument constructor
 * leaves both null until the setters fill them.
 */
package ru.drasazo.marketplace.model.basket;

import ru.drasazo.marketplace.model.basket.meta.BasketMeta;

public class BasketWithMeta {

    private Basket basket;
    private BasketMeta meta;

    public BasketWithMeta() {

    }

    public BasketWithMeta(Basket basket, BasketMeta meta) {
        this.basket = basket;
        this.meta = meta;
    }

    public Basket getBasket() {
        return basket;
    }

    public void setBasket(Basket basket) {
        this.basket = basket;
    }

    public BasketMeta getMeta() {
        return meta;
    }

    public void setMeta(BasketMeta meta) {
        this.meta = meta;
    }
}
