// Stand-in for Google Maps' Marker (the map renderer is not available here): one marker the map keeps, with its title and the caller's tag.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final String title;
    private Object tag;

    /** Made by the map stand-in's addMarker from the caller's options. */
    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.title = options.title;
    }

    /** Read by the map stand-in, which centres on a marker whose tap no listener consumed. */
    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
