package ru.drasazo.marketplace.model.basket;

/**
 * Server validation message of a basket: a code such as "basket_empty", its text, and its type
 * ("error" blocks the order).
 */
public class BasketValidationMessage {

    private String code;
    private String text;
    /**
     * Compare this with "error" to tell a message that blocks the order from the others.
     */
    private String type;

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }
}
