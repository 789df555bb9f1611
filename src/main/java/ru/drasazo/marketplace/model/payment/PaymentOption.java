package ru.drasazo.marketplace.model.payment;

/**
 * Saved card of the client: kind and name make its label (e.g. "Visa / .... 1234"); isDefault
 * marks the card used by default.
 */
public class PaymentOption {

    private long id;
    private long organizationId;
    private String kind;
    private String name;
    /**
     * Only this field has a setter, so moving the default mark between cards changes nothing else
     * in an option.
     */
    private boolean isDefault;

    public long getId() {
        return id;
    }

    public long getOrganizationId() {
        return organizationId;
    }

    public String getKind() {
        return kind;
    }

    public String getName() {
        return name;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
