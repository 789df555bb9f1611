/*
 * Holds one organization's server basket in memory, unlike the Realm models. Its boxed fields use
 * null to mean "not set", which is different from false or 0. The validation messages,
 * availability, delivery projection, promos and supported payment methods are server-reported and
 * have getters only. The editable contact, payment, delivery and cutlery fields each have setters.
 */
package ru.drasazo.marketplace.model.basket;

import java.util.Date;
import java.util.List;

import ru.drasazo.marketplace.model.basket.promo.Promo;

/**
 * Server basket of one organization. The items are not part of the basket's JSON; NetworkApi reads
 * them from "basket_items" and sets them. BasketSerializer writes the editable fields only, and the
 * boxed ones are left out of a PUT while they are null.
 */
public class Basket {

    private String id;
    /**
     * Boxed like the other optional numbers and flags, so null means the server sent nothing,
     * which is different from 0.
     */
    private Long amount;
    private Double totalPrice;
    private Long deliveryPrice;
    /**
     * Bonus amounts are strings as received; they are not parsed into numbers here.
     */
    private String availableBonuses;
    private String usedBonuses;
    private Boolean acceptsPromoCodes;
    private String contactName;
    private String contactPhone;
    private String comment;
    private String change;
    /**
     * A Boolean rather than a boolean, so it can stay null and be left out of a PUT, as described
     * on the class.
     */
    private Boolean needChange;
    private Integer cutlery;
    private Boolean deliveryAsap;
    /**
     * Paired with deliveryAsap; this class does not keep the two consistent with each other.
     */
    private Date deliveryAt;
    private Long deliveryZoneId;
    private Boolean takeaway;
    private String paymentMethod;
    private BasketAddress basketAddress;
    /**
     * These server-reported lists have getters only and no setters.
     */
    private List<String> supportPaymentMethods;
    private List<BasketValidationMessage> validationMessages;
    private List<BasketAvailability> availability;
    private List<BasketDeliveryProjection> deliveryProjection;
    private List<Promo> promos;
    /**
     * Gson skips transient fields by default, so items are never read from or written with the
     * basket's own JSON and must be supplied through setItems.
     */
    private transient List<BasketItem> items;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getAmount() {
        return amount;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public Long getDeliveryPrice() {
        return deliveryPrice;
    }

    public String getAvailableBonuses() {
        return availableBonuses;
    }

    public String getUsedBonuses() {
        return usedBonuses;
    }

    public void setUsedBonuses(String usedBonuses) {
        this.usedBonuses = usedBonuses;
    }

    public Boolean getAcceptsPromoCodes() {
        return acceptsPromoCodes;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    /**
     * Returns a Boolean that may be null, so unboxing it straight into a boolean throws
     * NullPointerException. isDeliveryAsap and isTakeaway behave the same way.
     */
    public Boolean isNeedChange() {
        return needChange;
    }

    public void setNeedChange(Boolean needChange) {
        this.needChange = needChange;
    }

    public Integer getCutlery() {
        return cutlery;
    }

    public void setCutlery(Integer cutlery) {
        this.cutlery = cutlery;
    }

    public Boolean isDeliveryAsap() {
        return deliveryAsap;
    }

    public void setDeliveryAsap(Boolean deliveryAsap) {
        this.deliveryAsap = deliveryAsap;
    }

    public Date getDeliveryAt() {
        return deliveryAt;
    }

    public void setDeliveryAt(Date deliveryAt) {
        this.deliveryAt = deliveryAt;
    }

    public Long getDeliveryZoneId() {
        return deliveryZoneId;
    }

    /**
     * Passing null clears the zone, so it is left out of a PUT.
     */
    public void setDeliveryZoneId(Long deliveryZoneId) {
        this.deliveryZoneId = deliveryZoneId;
    }

    public Boolean isTakeaway() {
        return takeaway;
    }

    public void setTakeaway(Boolean takeaway) {
        this.takeaway = takeaway;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public BasketAddress getBasketAddress() {
        return basketAddress;
    }

    public void setBasketAddress(BasketAddress basketAddress) {
        this.basketAddress = basketAddress;
    }

    public List<String> getSupportPaymentMethods() {
        return supportPaymentMethods;
    }

    public List<BasketValidationMessage> getValidationMessages() {
        return validationMessages;
    }

    public List<BasketAvailability> getAvailability() {
        return availability;
    }

    public List<BasketDeliveryProjection> getDeliveryProjection() {
        return deliveryProjection;
    }

    public List<Promo> getPromos() {
        return promos;
    }

    public List<BasketItem> getItems() {
        return items;
    }

    public void setItems(List<BasketItem> items) {
        this.items = items;
    }
}
