/**
 * Stand-in for Google Maps' com.google.android.gms.maps.model.Marker: a marker GoogleMap.addMarker
 * put on the map.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final String title;

    public Marker(MarkerOptions options) {
        this.title = options.title;
    }

    public String getTitle() {
        return title;
    }
}
