/*
 * Payment option described by a type string and a display name, both fixed once constructed.
 */
package ru.drasazo.marketplace.model.payment;

public class PaymentMode {

    /**
     * Known values for the type field; the constructor accepts any string and does not check
     * against them.
     */
    public static final String CASH = "cash";
    public static final String CASH_LESS = "card";
    public static final String COURIER_CARD = "card_courier";

    private String       mType;
    private String       mName;

    public PaymentMode(String type, String name) {
        mType = type;
        mName = name;
    }

    public String getType() {
        return mType;
    }

    public String getName() {
        return mName;
    }
}
