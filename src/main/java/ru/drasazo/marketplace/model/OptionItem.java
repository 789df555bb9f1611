package ru.drasazo.marketplace.model;

import io.realm.RealmObject;

/**
 * Realm-persisted item of a dish option; the price is a string as received, and the id is built
 * by DishDeserializer from the option id and the item's position.
 */
public class OptionItem extends RealmObject {

    private String id;
    private String name;
    /**
     * The price is kept as a string, not parsed; code that converts it must handle text that is
     * not a number.
     */
    private String price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
