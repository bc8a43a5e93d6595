// Stand-in for the AMap SDK class com.amap.api.maps.CameraUpdateFactory (not the real SDK): makes
// the CameraUpdates that AMap applies to its camera.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom, null, 0);
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate(target, Float.NaN, null, 0);
    }

    /** Centres on the box; AMap picks the zoom that fits the box into the view. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        LatLng centre = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        return new CameraUpdate(centre, Float.NaN, bounds, padding);
    }
}
