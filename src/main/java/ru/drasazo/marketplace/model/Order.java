/*
 * Holds one order as stored in Realm. The status is kept as the server's raw string and turned
 * into an OrderStatus through getOrderStatus. Courier, payment and order items are filled in after
 * parsing through their setters, while courierId comes with the order itself. The rate fields have
 * setters so they can be updated on the stored order.
 */
package ru.drasazo.marketplace.model;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.Date;

import ru.drasazo.marketplace.model.payment.Payment;

/**
 * Realm-persisted order. Courier, payment and items are not part of the order's JSON; NetworkApi
 * attaches them from the response's couriers, payments, buddies and basket items.
 */
public class Order extends RealmObject {

    /**
     * Server status names; getOrderStatus maps a status string onto them.
     */
    public enum OrderStatus {
        /**
         * The constants are lowercase because getOrderStatus matches the server's string to name()
         * exactly, so renaming or recasing a constant stops that status from mapping.
         */
        draft,
        pending,
        confirm,
        preparing,
        prepared,
        delivery,
        complete,
        undo
    }

    private long id;
    private String basketId;
    private long restaurantId;
    /**
     * Raw string as received; pass it to getOrderStatus for the enum, which yields null for an
     * unknown value.
     */
    private String status;
    private Date createdAt;
    private Date deliveryAt;
    private boolean takeaway;
    private double finalSum;
    private String usedBonuses;
    private String paymentSource;
    /**
     * The id comes with the order, while the Courier object itself is attached later through
     * setCourier.
     */
    private long courierId;
    private String clientRate;
    private String rateUrl;
    private Courier courier;
    private Payment payment;
    private RealmList<OrderItem> orderItems;

    /**
     * Returns null for a null or unknown status string.
     */
    public static OrderStatus getOrderStatus(String status) {
        // Linear, case-sensitive scan: "complete" maps to complete, while "Complete" or null maps
        // to nothing, because name().equals(null) is false.
        for (OrderStatus orderStatus : OrderStatus.values()) {
            if (orderStatus.name().equals(status)) {
                return orderStatus;
            }
        }
        return null;
    }

    public long getId() {
        return id;
    }

    public String getBasketId() {
        return basketId;
    }

    public long getRestaurantId() {
        return restaurantId;
    }

    public String getStatus() {
        return status;
    }

    public Date getDeliveryAt() {
        return deliveryAt;
    }

    public boolean isTakeaway() {
        return takeaway;
    }

    public double getFinalSum() {
        return finalSum;
    }

    public String getUsedBonuses() {
        return usedBonuses;
    }

    public String getPaymentSource() {
        return paymentSource;
    }

    public long getCourierId() {
        return courierId;
    }

    public String getClientRate() {
        return clientRate;
    }

    /**
     * Together with setRateUrl, this lets rating data be written onto an already stored order.
     */
    public void setClientRate(String clientRate) {
        this.clientRate = clientRate;
    }

    public String getRateUrl() {
        return rateUrl;
    }

    public void setRateUrl(String rateUrl) {
        this.rateUrl = rateUrl;
    }

    public Courier getCourier() {
        return courier;
    }

    public void setCourier(Courier courier) {
        this.courier = courier;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public RealmList<OrderItem> getOrderItems() {
        return orderItems;
    }

    /**
     * Replaces the whole list instead of merging into the existing one.
     */
    public void setOrderItems(RealmList<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }
}
