/*
 * Holds a basket's delivery address: the street text, apartment, staircase and floor as strings,
 * plus optional coordinates, all read and written through getters and setters.
 */
package ru.drasazo.marketplace.model.basket;

/**
 * Delivery address of a basket; the coordinates are boxed and may be null until the server has
 * geocoded the address.
 */
public class BasketAddress {

    private String address;
    private String apartment;
    /**
     * Staircase and floor are strings, so values that are not numbers are kept as given.
     */
    private String staircase;
    private String floor;
    /**
     * Boxed so that a missing coordinate is null rather than 0.0, which is a real position. Check
     * lat and lon for null before unboxing either one.
     */
    private Double lat;
    private Double lon;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getApartment() {
        return apartment;
    }

    public void setApartment(String apartment) {
        this.apartment = apartment;
    }

    public String getStaircase() {
        return staircase;
    }

    public void setStaircase(String staircase) {
        this.staircase = staircase;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    /**
     * Setting only one of lat and lon leaves the other unchanged, so it may still be null.
     */
    public void setLon(Double lon) {
        this.lon = lon;
    }
}
