// Stand-in for the AMap SDK class com.amap.api.maps.AMap (not the real SDK): the state of one
// MapView's map - its camera, and the markers and polylines on it. Nothing is drawn.
package com.amap.api.maps;

import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    /** Zoom before the first camera change. */
    public static final float DEFAULT_ZOOM = 10f;
    /** Closest zoom newLatLngBounds picks, so that a one-point box still has a finite zoom. */
    public static final float MAX_ZOOM = 20f;
    /** Width in pixels of the whole world at zoom 0 (Web Mercator tiles). */
    private static final double WORLD_PIXELS = 256;

    private final MapView mapView;
    private LatLng target = new LatLng(0, 0);
    private float zoom = DEFAULT_ZOOM;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private OnMapTouchListener touchListener;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
        if (update.bounds != null) {
            fitZoom(update.bounds, update.padding);
        }
    }

    /** The stand-in does not animate: the camera is where it ends at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Zoom at which the box, on a Mercator map, fills the view less its padding. */
    private void fitZoom(LatLngBounds bounds, int padding) {
        int width = mapView.getWidth() - 2 * padding;
        int height = mapView.getHeight() - 2 * padding;
        if (width <= 0 || height <= 0) {
            return; // not laid out yet: only the target moves
        }
        double spanX = (bounds.northeast.longitude - bounds.southwest.longitude) / 360;
        double spanY = (mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude))
                / (2 * Math.PI);
        double zoomX = log2(width / (WORLD_PIXELS * spanX));
        double zoomY = log2(height / (WORLD_PIXELS * spanY));
        zoom = (float) Math.min(MAX_ZOOM, Math.min(zoomX, zoomY));
    }

    private static double mercatorY(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    private static double log2(double x) {
        return Math.log(x) / Math.log(2);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public List<Marker> getMapScreenMarkers() {
        // Returns every marker added, whether visible or not; the SDK returns only markers within
        // the current screen area.
        return new ArrayList<Marker>(markers);
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    /** The stand-in draws no own-position dot, so the style is not kept. */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    /** See setMyLocationStyle: nothing to show or hide. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    /** Called by MapView for each touch on it. */
    void onTouch(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }
}
