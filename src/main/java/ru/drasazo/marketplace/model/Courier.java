/*
 * Stores a courier's id, name, phone, photo URL and owning organization id as a Realm object. Each
 * public getter and setter forwards to a realmGet$/realmSet$ method that reads or writes the
 * matching field. On a managed proxy the override serves database values; on an unmanaged instance
 * the fields are used as is.
 */
package ru.drasazo.marketplace.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.ru_drasazo_marketplace_model_CourierRealmProxyInterface;

public class Courier extends RealmObject implements ru_drasazo_marketplace_model_CourierRealmProxyInterface {

    private long id;
    private String name;
    private String phone;
    private String photoUrl;
    /**
     * The organization is kept as a long id. The class holds no reference to an organization
     * object, so any lookup goes by this number.
     */
    private long organizationId;

    /**
     * Injects database context only for a proxy subclass. A courier built with new starts with
     * zero ids and null strings.
     */
    public Courier() {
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

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getPhone() {
        return realmGet$phone();
    }

    public void setPhone(String phone) {
        realmSet$phone(phone);
    }

    public String getPhotoUrl() {
        return realmGet$photoUrl();
    }

    public void setPhotoUrl(String photoUrl) {
        realmSet$photoUrl(photoUrl);
    }

    public long getOrganizationId() {
        return realmGet$organizationId();
    }

    public void setOrganizationId(long organizationId) {
        realmSet$organizationId(organizationId);
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public long realmGet$organizationId() {
        return organizationId;
    }

    @Override
    public String realmGet$phone() {
        return phone;
    }

    @Override
    public String realmGet$photoUrl() {
        return photoUrl;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$organizationId(long organizationId) {
        this.organizationId = organizationId;
    }

    @Override
    public void realmSet$phone(String phone) {
        this.phone = phone;
    }

    @Override
    public void realmSet$photoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
