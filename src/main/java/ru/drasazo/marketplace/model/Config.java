/*
 * Wraps the feature flags object in a Realm-backed holder. It has a public getter but no public
 * setter, so the features object is assigned only through realmSet$features or by whatever fills
 * the field directly.
 */
package ru.drasazo.marketplace.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.ru_drasazo_marketplace_model_ConfigRealmProxyInterface;

public class Config extends RealmObject implements ru_drasazo_marketplace_model_ConfigRealmProxyInterface {

    private ConfigFeatures features;

    public Config() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public ConfigFeatures getFeatures() {
        return realmGet$features();
    }

    @Override
    public ConfigFeatures realmGet$features() {
        return features;
    }

    @Override
    public void realmSet$features(ConfigFeatures features) {
        this.features = features;
    }
}
