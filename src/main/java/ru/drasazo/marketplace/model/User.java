/*
 * Holds the signed-in client as stored in Realm: identity, token, active flag, preferred payment
 * method, saved delivery addresses and bonus. Every field has a setter, so the stored user can be
 * built or updated field by field.
 */
package ru.drasazo.marketplace.model;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.List;

/**
 * Realm-persisted signed-in client; at most one is stored. The token is sent as AUTH-TOKEN only
 * while the user is active.
 */
public class User extends RealmObject {

    private long id;
    /**
     * Sent as AUTH-TOKEN only while active is true, so holding a token alone is not enough for it
     * to be sent.
     */
    private String token;
    private String name;
    private String phone;
    /**
     * Gates use of the token as stated on the class.
     */
    private boolean active;
    private String paymentMethod;
    private RealmList<DeliveryAddress> deliveryAddresses;
    private Bonus bonus;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public RealmList<DeliveryAddress> getDeliveryAddresses() {
        return deliveryAddresses;
    }

    /**
     * Copies the given elements into a new RealmList, so later changes to the caller's list do not
     * reach the user. An empty list leaves an empty RealmList, and the previous addresses are
     * dropped either way.
     */
    public void setDeliveryAddresses(List<DeliveryAddress> deliveryAddresses) {
        this.deliveryAddresses = new RealmList<>();
        this.deliveryAddresses.addAll(deliveryAddresses);
    }

    public Bonus getBonus() {
        return bonus;
    }

    /**
     * Replaces the bonus reference whole.
     */
    public void setBonus(Bonus bonus) {
        this.bonus = bonus;
    }
}
