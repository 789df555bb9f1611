package ru.drasazo.marketplace.model.basket;

/**
 * Availability of one dish as the basket reports it.
 */
public class BasketAvailability {

    public enum Status {
        AVAILABLE,
        NOT_AVAILABLE,
        CALL
    }

    private long dishId;
    /**
     * Check for null before a switch on it; a switch on a null enum throws NullPointerException.
     */
    private Status status;

    public long getDishId() {
        return dishId;
    }

    public Status getStatus() {
        return status;
    }
}
