/**
 * Stand-in for Google Maps' com.google.android.gms.maps.MapsInitializer: the stand-in maps need no
 * Play services set-up, so there is nothing to initialise.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static void initialize(Context context) {
    }
}
