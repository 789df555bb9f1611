package ru.drasazo.marketplace.model.basket.meta;

/**
 * Meta of a promo code request; the status says whether the code was accepted.
 */
public class BasketPromoCodeMeta extends BasketMeta {

    public enum Status {
        valid_code,
        invalid_code
    }

    /**
     * This is an object field, so it stays null when no status was given.
     */
    private Status status;

    public Status getStatus() {
        return status;
    }
}
