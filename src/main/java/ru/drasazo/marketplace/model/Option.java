package ru.drasazo.marketplace.model;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Realm-persisted dish option. The id is not sent by the server; DishDeserializer builds it from
 * the dish id and the option's position.
 */
public class Option extends RealmObject {

    /**
     * The id is built after parsing, so it is the only field with a setter.
     */
    private String id;
    private String name;
    /**
     * These limits, together with multiple, govern how many items may be chosen for this option.
     */
    private int min;
    private int max;
    private boolean multiple;
    private RealmList<OptionItem> items;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public RealmList<OptionItem> getItems() {
        return items;
    }
}
