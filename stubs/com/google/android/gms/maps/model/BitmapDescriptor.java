// Stand-in for Google Maps' BitmapDescriptor (the map renderer is not available here): names the drawable resource a marker shows.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The drawable resource; read by the map stand-in to draw a marker's label. */
    public int getResourceId() {
        return resourceId;
    }
}
