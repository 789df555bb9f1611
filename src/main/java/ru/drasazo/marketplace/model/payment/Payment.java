/*
 * Realm-persisted payment record whose fields also map to JSON keys through Gson's
 * @SerializedName. Every public getter and setter goes through the matching realmGet$ or realmSet$
 * method rather than the field itself. When Realm supplies a proxy subclass, those methods are
 * overridden to read and write the stored object. On a plain unmanaged instance they simply access
 * the fields, so the same getters work in both cases.
 */
package ru.drasazo.marketplace.model.payment;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.ru_drasazo_marketplace_model_payment_PaymentRealmProxyInterface;

/**
 * Implementing the Realm proxy interface obliges this class to declare a realmGet$ and realmSet$
 * pair for each persisted field.
 */
public class Payment extends RealmObject implements ru_drasazo_marketplace_model_payment_PaymentRealmProxyInterface {

    /**
     * Each key maps a snake_case JSON name onto the camelCase field, for example "payer_contact"
     * to payerContact.
     */
    @SerializedName("id")
    private String id;
    /**
     * The sum is kept as a String, so any arithmetic needs the caller to parse it first.
     */
    @SerializedName("sum")
    private String sum;
    @SerializedName("payer_contact")
    private String payerContact;
    /**
     * Both status flags are Boolean wrappers, so a record may have them true, false or null when
     * the key was absent.
     */
    @SerializedName("payment_submitted")
    private Boolean paymentSubmitted;
    @SerializedName("payment_success")
    private Boolean paymentSuccess;
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("payment_type")
    private String paymentType;

    /**
     * Sits among the fields, but member order has no effect; it is one of the eight accessor pairs
     * below.
     */
    @Override
    public String realmGet$id() {
        return id;
    }

    @SerializedName("secure_id")
    private String secureId;

    /**
     * For a Realm proxy this attaches the object to its Realm context while it is being
     * constructed; for an unmanaged instance the check fails and nothing happens.
     */
    public Payment() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        // Going through realmGet$id instead of reading id directly lets a managed proxy return the
        // stored value.
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getSum() {
        return realmGet$sum();
    }

    public void setSum(String sum) {
        realmSet$sum(sum);
    }

    public String getPayerContact() {
        return realmGet$payerContact();
    }

    public void setPayerContact(String payerContact) {
        realmSet$payerContact(payerContact);
    }

    public Boolean getPaymentSubmitted() {
        return realmGet$paymentSubmitted();
    }

    public void setPaymentSubmitted(Boolean paymentSubmitted) {
        realmSet$paymentSubmitted(paymentSubmitted);
    }

    public Boolean getPaymentSuccess() {
        return realmGet$paymentSuccess();
    }

    public void setPaymentSuccess(Boolean paymentSuccess) {
        realmSet$paymentSuccess(paymentSuccess);
    }

    public String getOrderId() {
        return realmGet$orderId();
    }

    public void setOrderId(String orderId) {
        realmSet$orderId(orderId);
    }

    public String getPaymentType() {
        return realmGet$paymentType();
    }

    public void setPaymentType(String paymentType) {
        realmSet$paymentType(paymentType);
    }

    /**
     * Like the other accessors, reads through realmGet$ so a managed object returns the persisted
     * value.
     */
    public String getSecureId() {
        return  realmGet$secureId();
    }

    public void setSecureId(String secureId) {
        realmSet$secureId(secureId);
    }

    @Override
    public String realmGet$sum() {
        return sum;
    }

    @Override
    public String realmGet$payerContact() {
        return payerContact;
    }

    @Override
    public Boolean realmGet$paymentSubmitted() {
        return paymentSubmitted;
    }

    @Override
    public Boolean realmGet$paymentSuccess() {
        return paymentSuccess;
    }

    @Override
    public String realmGet$orderId() {
        return orderId;
    }

    @Override
    public String realmGet$paymentType() {
        return paymentType;
    }

    @Override
    public String realmGet$secureId() {
        return secureId;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$sum(String sum) {
        this.sum = sum;
    }

    @Override
    public void realmSet$payerContact(String payerContact) {
        this.payerContact = payerContact;
    }

    @Override
    public void realmSet$paymentSubmitted(Boolean paymentSubmitted) {
        this.paymentSubmitted = paymentSubmitted;
    }

    @Override
    public void realmSet$paymentSuccess(Boolean paymentSuccess) {
        this.paymentSuccess = paymentSuccess;
    }

    @Override
    public void realmSet$orderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void realmSet$paymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    @Override
    public void realmSet$secureId(String secureId) {
        this.secureId = secureId;
    }
}
