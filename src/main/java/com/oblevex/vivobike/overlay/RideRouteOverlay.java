/*
 * Turns a searched ride path into map objects. The constructor converts the start, the target and
 * every path point once. addToMap puts a line and two markers on the map, removeFromMap takes them
 * off, and zoomToSpan frames all of them.
 */
package com.oblevex.vivobike.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.oblevex.vivobike.R;
import com.oblevex.vivobike.util.AMapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one ride route on the map: the path as a line, a green marker at the start and a red one
 * at the target.
 */
public class RideRouteOverlay {

    /** Space in pixels kept between the route and the map's edges by zoomToSpan. */
    private static final int SPAN_PADDING = 50;

    private final AMap aMap;
    private final LatLng start;
    private final LatLng target;
    /**
     * Path points in path order; the polyline joins them exactly as the route search returned
     * them.
     */
    private final List<LatLng> points = new ArrayList<LatLng>();

    /**
     * Null until addToMap and again after removeFromMap; polyline also serves as the flag for all
     * three objects.
     */
    private Polyline polyline;
    private Marker startMarker;
    private Marker endMarker;

    public RideRouteOverlay(Context context, AMap aMap, RidePath path, LatLonPoint start,
                            LatLonPoint target) {
        this.aMap = aMap;
        this.start = AMapUtil.convertToLatLng(start);
        this.target = AMapUtil.convertToLatLng(target);
        for (LatLonPoint point : path.getPolyline()) {
            points.add(AMapUtil.convertToLatLng(point));
        }
    }

    public void addToMap() {
        polyline = aMap.addPolyline(new PolylineOptions().addAll(points));
        startMarker = aMap.addMarker(new MarkerOptions().position(start)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_green)));
        endMarker = aMap.addMarker(new MarkerOptions().position(target)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_red)));
    }

    /** Takes off the map what addToMap put on it; does nothing before addToMap. */
    public void removeFromMap() {
        // The markers are not nulled, but the null polyline alone keeps a second call from
        // removing them again.
        if (polyline != null) {
            polyline.remove();
            startMarker.remove();
            endMarker.remove();
            polyline = null;
        }
    }

    /** Moves the camera so that the whole route is in view. */
    public void zoomToSpan() {
        // Start and target are always included, so the bounds hold at least two points even for an
        // empty path, and markers that lie off the line stay in view.
        LatLngBounds.Builder bounds = new LatLngBounds.Builder().include(start).include(target);
        for (LatLng point : points) {
            bounds.include(point);
        }
        // moveCamera changes the view at once, without animation.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), SPAN_PADDING));
    }
}
