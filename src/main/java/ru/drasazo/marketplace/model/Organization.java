/*
 * Holds one organization as stored in Realm. Its scalar fields, features and payment settings come
 * from parsing. The app config and the three lists are set afterwards through setters, each
 * replacing the previous value whole.
 */
package ru.drasazo.marketplace.model;

import io.realm.RealmList;
import io.realm.RealmObject;

import ru.drasazo.marketplace.model.payment.PaymentSettings;

/**
 * Realm-persisted organization; config, delivery zones, restaurants and categories are attached
 * after parsing, from the payload's flat lists.
 */
public class Organization extends RealmObject {

    private long id;
    private String name;
    private String about;
    private String phoneMask;
    private String logoMediumUrl;
    private boolean cutleryEnabled;
    /**
     * Paired with cutleryEnabled; the limit means nothing while that flag is false.
     */
    private int maxCutlery;
    private Features features;
    private PaymentSettings paymentSettings;
    /**
     * Not filled by parsing; it is attached later through setAppConfig.
     */
    private Config appConfig;
    private RealmList<DeliveryZone> deliveryZones;
    private RealmList<Restaurant> restaurants;
    private RealmList<Category> categories;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAbout() {
        return about;
    }

    public String getPhoneMask() {
        return phoneMask;
    }

    public String getLogoMediumUrl() {
        return logoMediumUrl;
    }

    public boolean isCutleryEnabled() {
        return cutleryEnabled;
    }

    public int getMaxCutlery() {
        return maxCutlery;
    }

    public Features getFeatures() {
        return features;
    }

    public PaymentSettings getPaymentSettings() {
        return paymentSettings;
    }

    public Config getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(Config appConfig) {
        this.appConfig = appConfig;
    }

    /**
     * Each of these three setters replaces the stored list reference instead of adding to the
     * current list.
     */
    public void setDeliveryZones(RealmList<DeliveryZone> deliveryZones) {
        this.deliveryZones = deliveryZones;
    }

    public void setRestaurants(RealmList<Restaurant> restaurants) {
        this.restaurants = restaurants;
    }

    public void setCategories(RealmList<Category> categories) {
        this.categories = categories;
    }
}
