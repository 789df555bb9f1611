package ru.drasazo.marketplace.util;

import android.view.View;

/**
 * Shows and hides expandable parts of a layout.
 */
public final class ViewUtil {

    private ViewUtil() {
        throw new AssertionError("No instances");
    }

    public static void expand(View view) {
        // The view is shown at once, with no animation, and takes its space again.
        view.setVisibility(View.VISIBLE);
    }

    /**
     * The view takes no space while collapsed.
     */
    public static void collapse(View view) {
        view.setVisibility(View.GONE);
    }
}
