/*
 * Holds feature switches: whether cards can be saved, whether terms-of-service agreement is
 * required, and the link to those terms. The public side consists only of read-only getters that
 * go through realmGet$ accessors. Values arrive through realmSet$ calls or by Gson filling the
 * fields.
 */
package ru.drasazo.marketplace.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.ru_drasazo_marketplace_model_ConfigFeaturesRealmProxyInterface;

public class ConfigFeatures extends RealmObject
        implements ru_drasazo_marketplace_model_ConfigFeaturesRealmProxyInterface {

    /**
     * Gson maps the JSON key client_cabinet_can_save_cards onto this field. The other two fields
     * have no annotation.
     */
    @SerializedName("client_cabinet_can_save_cards")
    private boolean canSaveCards;
    private boolean requireTosAgreement;
    private String tosLink;

    public ConfigFeatures() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The getter name has no get or is prefix, unlike isRequireTosAgreement, so callers must use
     * this exact name.
     */
    public boolean canSaveCards() {
        return realmGet$canSaveCards();
    }

    public boolean isRequireTosAgreement() {
        return realmGet$requireTosAgreement();
    }

    public String getTosLink() {
        return realmGet$tosLink();
    }

    @Override
    public boolean realmGet$canSaveCards() {
        return canSaveCards;
    }

    @Override
    public boolean realmGet$requireTosAgreement() {
        return requireTosAgreement;
    }

    @Override
    public String realmGet$tosLink() {
        return tosLink;
    }

    @Override
    public void realmSet$canSaveCards(boolean canSaveCards) {
        this.canSaveCards = canSaveCards;
    }

    @Override
    public void realmSet$requireTosAgreement(boolean requireTosAgreement) {
        this.requireTosAgreement = requireTosAgreement;
    }

    @Override
    public void realmSet$tosLink(String tosLink) {
        this.tosLink = tosLink;
    }
}
