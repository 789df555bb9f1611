/*
 * Mutable holder for one promotion: its texts, a validity window, several flags and the bonuses it
 * grants. Each field has a plain getter and setter with no checks, so any field may be null,
 * including the bonus list. The flags use Boolean wrappers, so each can be true, false or unset
 * (null), and callers unboxing them must handle null.
 */
package ru.drasazo.marketplace.model.basket.promo;

import java.util.Date;
import java.util.List;

import ru.drasazo.marketplace.model.basket.promo.bonus.Bonus;

public class Promo {

    private Long   id;
    private String   name;
    private String   description;
    private String   offerDescription;
    /**
     * Together with actualFrom this bounds when the promo applies; nothing here checks that
     * actualFrom is before actualTill.
     */
    private Date     actualTill;
    private Date     actualFrom;
    private Boolean  onceOnly;
    private Boolean  isDelayed;
    private Boolean  isActive;
    private Boolean  activatedByCode;
    private String   activationMessage;
    /**
     * Elements may be any Bonus subtype, such as DiscountBonus or SelectBonus, each telling its
     * kind through the type set in its constructor.
     */
    private List<Bonus> bonuses;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOfferDescription() {
        return offerDescription;
    }

    public void setOfferDescription(String offerDescription) {
        this.offerDescription = offerDescription;
    }

    public Date getActualTill() {
        return actualTill;
    }

    public void setActualTill(Date actualTill) {
        this.actualTill = actualTill;
    }

    public Date getActualFrom() {
        return actualFrom;
    }

    public void setActualFrom(Date actualFrom) {
        this.actualFrom = actualFrom;
    }

    public Boolean getOnceOnly() {
        return onceOnly;
    }

    public void setOnceOnly(Boolean onceOnly) {
        this.onceOnly = onceOnly;
    }

    /**
     * The getter and setter drop the "is" prefix of the field, so bean-style mappers see this
     * property as "delayed", and the flag below as "active".
     */
    public Boolean getDelayed() {
        return isDelayed;
    }

    public void setDelayed(Boolean delayed) {
        isDelayed = delayed;
    }

    public Boolean getActive() {
        return isActive;
    }

    public void setActive(Boolean active) {
        isActive = active;
    }

    public Boolean getActivatedByCode() {
        return activatedByCode;
    }

    public void setActivatedByCode(Boolean activatedByCode) {
        this.activatedByCode = activatedByCode;
    }

    public String getActivationMessage() {
        return activationMessage;
    }

    public void setActivationMessage(String activationMessage) {
        this.activationMessage = activationMessage;
    }

    public List<Bonus> getBonuses() {
        return bonuses;
    }

    public void setBonuses(List<Bonus> bonuses) {
        this.bonuses = bonuses;
    }
}
