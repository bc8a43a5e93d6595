// Stand-in for the AMap SDK class com.amap.api.maps.model.Marker (not the real SDK): a marker that
// AMap.addMarker put on the map; remove() takes it off again.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {

    private final MarkerOptions options;
    private final List<Marker> onMap;

    /** Made by AMap.addMarker; onMap is the map's own marker list, which this marker is in. */
    public Marker(MarkerOptions options, List<Marker> onMap) {
        this.options = options;
        this.onMap = onMap;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void remove() {
        onMap.remove(this);
    }
}
