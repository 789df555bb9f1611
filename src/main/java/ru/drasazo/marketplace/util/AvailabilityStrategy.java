package ru.drasazo.marketplace.util;

/**
 * Represents a dish availability strategy.
 */

public enum AvailabilityStrategy {
    /**
     * DEFAULT has a null value, so its toString returns null.
     */
    DEFAULT(null),
    SHOW_BADGE_HIDE_BUTTON("show_badge_hide_button"),
    SHOW_BADGE_SHOW_BUTTON("show_badge_show_button"),
    HIDE_DISH("hide_dish");

    private final String value;

    AvailabilityStrategy(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Returns the server string, not the constant name.
        return value;
    }

    /**
     * Parses value of String type to appropriate AvailabilityStrategy.
     *
     * @param value strategy name, case is ignored
     * @return Appropriate value of AvailabilityStrategy, DEFAULT if passed
     * value is null or doesn't correspond to any known strategy.
     */
    public static AvailabilityStrategy parseValue(String value) {
        // By default.
        AvailabilityStrategy result = DEFAULT;
        if (value == null) {
            return result;
        }

        // DEFAULT is never matched here, so an unknown or empty string also falls back to DEFAULT.
        if (SHOW_BADGE_HIDE_BUTTON.value.equalsIgnoreCase(value)) {
            result = SHOW_BADGE_HIDE_BUTTON;
        } else if (SHOW_BADGE_SHOW_BUTTON.value.equalsIgnoreCase(value)) {
            result = SHOW_BADGE_SHOW_BUTTON;
        } else if (HIDE_DISH.value.equalsIgnoreCase(value)) {
            result = HIDE_DISH;
        }
        return result;
    }
}
