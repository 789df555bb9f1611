/*
 * Models a delivery address with city, street line, apartment, staircase, floor and optional
 * coordinates, stored through Realm. Besides plain accessors, it reports whether both coordinates
 * are set, builds a display string that adds the city only when the address line lacks it, and
 * copies itself into an unmanaged instance. Reads inside these helpers go through getters or
 * realmGet$ accessors, so they see database values on a managed proxy.
 */
package ru.drasazo.marketplace.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.ru_drasazo_marketplace_model_DeliveryAddressRealmProxyInterface;

public class DeliveryAddress extends RealmObject
        implements ru_drasazo_marketplace_model_DeliveryAddressRealmProxyInterface {

    private long id;
    private String city;
    private String address;
    private String apartment;
    private String staircase;
    private String floor;
    /**
     * Coordinates are boxed Double, so null can mean unknown; hasCoordinates relies on this
     * instead of treating zero as missing.
     */
    private Double lon;
    private Double lat;

    public DeliveryAddress() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public String getCity() {
        return realmGet$city();
    }

    public void setCity(String city) {
        realmSet$city(city);
    }

    public String getAddress() {
        return realmGet$address();
    }

    public void setAddress(String address) {
        realmSet$address(address);
    }

    public String getApartment() {
        return realmGet$apartment();
    }

    public void setApartment(String apartment) {
        realmSet$apartment(apartment);
    }

    public String getStaircase() {
        return realmGet$staircase();
    }

    public void setStaircase(String staircase) {
        realmSet$staircase(staircase);
    }

    public String getFloor() {
        return realmGet$floor();
    }

    public void setFloor(String floor) {
        realmSet$floor(floor);
    }

    public Double getLon() {
        return realmGet$lon();
    }

    public void setLon(Double lon) {
        realmSet$lon(lon);
    }

    public Double getLat() {
        return realmGet$lat();
    }

    public void setLat(Double lat) {
        realmSet$lat(lat);
    }

    /**
     * True only when both lat and lon are non-null; a single coordinate counts as none.
     */
    public boolean hasCoordinates() {
        return realmGet$lat() != null && realmGet$lon() != null;
    }

    /**
     * With no city, the address line is returned as is, even if it is null. Otherwise the city is
     * prefixed only when the address text does not already contain it, matched case-sensitively.
     * For example, city "Kazan" with address "Baumana 5" gives "Kazan, Baumana 5", while address
     * "Kazan, Baumana 5" comes back unchanged.
     */
    public String getFullAddress() {
        String city = getCity();
        String address = getAddress();
        if (city == null) {
            return address;
        }
        else if (!address.contains(city)) {
            return city + ", " + address;
        }
        else {
            return address;
        }
    }

    /**
     * Copies every field through the getters into a fresh instance made with new. That instance is
     * not a proxy and holds values in its own fields, so the copy stays readable apart from any
     * Realm, and later changes to either object do not reach the other.
     */
    public DeliveryAddress toPlainObject() {
        DeliveryAddress deliveryAddress = new DeliveryAddress();
        deliveryAddress.setId(getId());
        deliveryAddress.setCity(getCity());
        deliveryAddress.setAddress(getAddress());
        deliveryAddress.setApartment(getApartment());
        deliveryAddress.setStaircase(getStaircase());
        deliveryAddress.setFloor(getFloor());
        deliveryAddress.setLon(getLon());
        deliveryAddress.setLat(getLat());
        return deliveryAddress;
    }

    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public String realmGet$apartment() {
        return apartment;
    }

    @Override
    public String realmGet$city() {
        return city;
    }

    @Override
    public String realmGet$floor() {
        return floor;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public Double realmGet$lat() {
        return lat;
    }

    @Override
    public Double realmGet$lon() {
        return lon;
    }

    @Override
    public String realmGet$staircase() {
        return staircase;
    }

    @Override
    public void realmSet$address(String address) {
        this.address = address;
    }

    @Override
    public void realmSet$apartment(String apartment) {
        this.apartment = apartment;
    }

    @Override
    public void realmSet$city(String city) {
        this.city = city;
    }

    @Override
    public void realmSet$floor(String floor) {
        this.floor = floor;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$lat(Double lat) {
        this.lat = lat;
    }

    @Override
    public void realmSet$lon(Double lon) {
        this.lon = lon;
    }

    @Override
    public void realmSet$staircase(String staircase) {
        this.staircase = staircase;
    }
}
