/*
 * PaymentMode that also carries a numeric payment id, fixed at construction.
 */
package ru.drasazo.marketplace.model.payment;

public class CardPaymentMode extends PaymentMode {

    private long   mPaymentId;

    public CardPaymentMode(String type, String name, long paymentId) {
        super(type, name);

        mPaymentId = paymentId;
    }

    public long getPaymentId() {
        return mPaymentId;
    }
}
