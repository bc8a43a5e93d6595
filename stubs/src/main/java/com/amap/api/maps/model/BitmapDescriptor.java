// Stand-in for the AMap SDK class com.amap.api.maps.model.BitmapDescriptor (not the real SDK): a
// marker icon, here only the drawable resource id it was made from (nothing is drawn).
package com.amap.api.maps.model;

public final class BitmapDescriptor {

    /**
     * Holds only the resource id; AMap's BitmapDescriptor holds the loaded bitmap.
     */
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
