/*
 * Holds an organization's bonus settings, reached through Organization.getFeatures. It has no
 * setters, so its values come only from what is parsed and stored.
 */
package ru.drasazo.marketplace.model;

import io.realm.RealmObject;

/**
 * Realm-persisted feature flags of one organization.
 */
public class Features extends RealmObject {

    /**
     * A boolean that is left unset reads as false, so bonuses count as off by default.
     */
    private boolean bonusEnabled;
    private String bonusDescriptionText;
    private String bonusDescriptionLink;

    public boolean isBonusEnabled() {
        return bonusEnabled;
    }

    public String getBonusDescriptionText() {
        return bonusDescriptionText;
    }

    public String getBonusDescriptionLink() {
        return bonusDescriptionLink;
    }
}
