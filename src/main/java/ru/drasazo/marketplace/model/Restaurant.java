package ru.drasazo.marketplace.model;

import io.realm.RealmObject;

/**
 * Realm-persisted restaurant of an organization. deliveryZoneId is not in the payload; it is set
 * from the restaurant's takeaway zone when takeaway restaurants are listed.
 */
public class Restaurant extends RealmObject {

    private long id;
    private long organizationId;
    private String name;
    private String address;
    private String phone;
    private String photo;
    private double latitude;
    private double longitude;
    /**
     * This is 0, the long default, until it is set from the takeaway zone; it is not filled for
     * other listings.
     */
    private long deliveryZoneId;

    public long getId() {
        return id;
    }

    public long getOrganizationId() {
        return organizationId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getDeliveryZoneId() {
        return deliveryZoneId;
    }

    public void setDeliveryZoneId(long deliveryZoneId) {
        this.deliveryZoneId = deliveryZoneId;
    }
}
