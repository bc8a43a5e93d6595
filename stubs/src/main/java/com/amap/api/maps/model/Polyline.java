// Stand-in for the AMap SDK class com.amap.api.maps.model.Polyline (not the real SDK): a line that
// AMap.addPolyline put on the map; remove() takes it off again.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final List<LatLng> points;
    private final List<Polyline> onMap;

    /** Made by AMap.addPolyline; onMap is the map's own polyline list, which this line is in. */
    public Polyline(PolylineOptions options, List<Polyline> onMap) {
        this.points = new ArrayList<LatLng>(options.getPoints());
        this.onMap = onMap;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void remove() {
        onMap.remove(this);
    }
}
