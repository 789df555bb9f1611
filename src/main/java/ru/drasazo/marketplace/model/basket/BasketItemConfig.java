/*
 * Holds, for one dish option, its name, the limits min and max, whether more than one value may be
 * chosen, the chosen values, and a slot for a validation message. Every field is set through its
 * setter, since nothing here derives one field from another.
 */
package ru.drasazo.marketplace.model.basket;

import java.util.List;

/**
 * The values chosen for one dish option, with the option's limits; errorMessage holds the local
 * validation result.
 */
public class BasketItemConfig {

    private String name;
    /**
     * min and max are stored as given; this class does not check them against the number of chosen
     * values or against each other.
     */
    private int min;
    private int max;
    private boolean multiple;
    private List<BasketItemConfigValue> value;
    /**
     * Nothing in this class sets it except setErrorMessage, so it keeps whatever was last written.
     */
    private String errorMessage;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public List<BasketItemConfigValue> getValue() {
        return value;
    }

    public void setValue(List<BasketItemConfigValue> value) {
        this.value = value;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
