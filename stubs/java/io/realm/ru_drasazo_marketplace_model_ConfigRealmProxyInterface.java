/**
 * Stand-in for the Realm-generated interface of this name (the real native core does not load on
 * the JVM): the field accessors that ru.drasazo.marketplace.model.Config implements.
 */
package io.realm;

import ru.drasazo.marketplace.model.ConfigFeatures;

public interface ru_drasazo_marketplace_model_ConfigRealmProxyInterface {
    ConfigFeatures realmGet$features();

    void realmSet$features(ConfigFeatures features);
}
