// Stand-in for Google Maps' MarkerOptions (the map renderer is not available here): the position, title and icon of a marker to add.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    String title;
    BitmapDescriptor icon;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** The icon, or null for none; read by the map stand-in to draw a marker's label. */
    public BitmapDescriptor getIcon() {
        return icon;
    }
}
