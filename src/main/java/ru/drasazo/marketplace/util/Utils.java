package ru.drasazo.marketplace.util;

/**
 * Checks for values that are not filled in.
 */
public final class Utils {

    private Utils() {
        // This throws even when the constructor is reached by reflection, so no instance is ever
        // made.
        throw new AssertionError("No instances");
    }

    /**
     * True for null or a text of no characters; blanks count as filled.
     */
    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    /**
     * True for an id that is not set.
     */
    public static boolean isEmpty(Long value) {
        return value == null;
    }
}
