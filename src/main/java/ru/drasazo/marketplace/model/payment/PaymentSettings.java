/*
 * Realm-persisted payment settings holding a single acquiring type string. isSberbank compares
 * that string with the constant "sberbank". Reads go through realmGet$acquiringType so that a
 * managed Realm proxy returns the stored value, and the constructor attaches a proxy instance to
 * its Realm context.
 */
package ru.drasazo.marketplace.model.payment;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.ru_drasazo_marketplace_model_payment_PaymentSettingsRealmProxyInterface;

public class PaymentSettings extends RealmObject
        implements ru_drasazo_marketplace_model_payment_PaymentSettingsRealmProxyInterface {

    private static final String SBERBANK = "sberbank";

    private String acquiringType;

    public PaymentSettings() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getAcquiringType() {
        return realmGet$acquiringType();
    }

    /**
     * Calling equals on the constant makes a null acquiring type return false instead of throwing.
     */
    public boolean isSberbank() {
        return SBERBANK.equals(realmGet$acquiringType());
    }

    @Override
    public String realmGet$acquiringType() {
        return acquiringType;
    }

    /**
     * No public setter exists, so outside Realm this proxy accessor is the only way the code shown
     * here changes the value.
     */
    @Override
    public void realmSet$acquiringType(String acquiringType) {
        this.acquiringType = acquiringType;
    }
}
