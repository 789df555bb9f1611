package ru.drasazo.marketplace.model.basket.promo.bonus;

/**
 * Base of a promo's bonuses; BonusDeserializer picks the subclass from the "type" string.
 */
public abstract class Bonus {

    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    /**
     * Subclasses call this in their constructor to fix their own type.
     */
    public void setType(String type) {
        this.type = type;
    }
}
