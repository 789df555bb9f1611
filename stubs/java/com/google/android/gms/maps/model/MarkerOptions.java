/**
 * Stand-in for Google Maps' com.google.android.gms.maps.model.MarkerOptions: position, title and
 * snippet of a marker to add; only the title is kept, as nothing here draws the marker.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    String title;

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        return this;
    }
}
