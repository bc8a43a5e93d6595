// Stand-in for the AMap SDK class com.amap.api.maps.model.BitmapDescriptorFactory (not the real
// SDK): makes a BitmapDescriptor that keeps the drawable resource id.
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
