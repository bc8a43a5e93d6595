// Stand-in for the AMap SDK class com.amap.api.maps.model.MarkerOptions (not the real SDK): the
// position and icon of a marker to add with AMap.addMarker.
package com.amap.api.maps.model;

public final class MarkerOptions {

    private LatLng position;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
