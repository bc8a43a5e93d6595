// Stand-in for the AMap SDK class com.amap.api.services.route.RidePath (not the real SDK): one
// ride from start to target, with its length, riding time and the points along it.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class RidePath {

    private final float distance;
    private final long duration;
    private final List<LatLonPoint> polyline;

    public RidePath(float distance, long duration, List<LatLonPoint> polyline) {
        this.distance = distance;
        this.duration = duration;
        this.polyline = polyline;
    }

    /** Length in metres. */
    public float getDistance() {
        return distance;
    }

    /** Riding time in seconds. */
    public long getDuration() {
        return duration;
    }

    /** The points of the path, start first. */
    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
