// Stand-in for the AMap SDK class com.amap.api.services.geocoder.GeocodeAddress (not the real
// SDK): one place found by GeocodeSearch.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {

    private final LatLonPoint latLonPoint;
    private final String adcode;
    private final String formatAddress;

    public GeocodeAddress(LatLonPoint latLonPoint, String adcode, String formatAddress) {
        this.latLonPoint = latLonPoint;
        this.adcode = adcode;
        this.formatAddress = formatAddress;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    /** Area code: here the place's postal code, or its country code when it has none. */
    public String getAdcode() {
        return adcode;
    }

    /** The place's address lines, joined with ", ". */
    public String getFormatAddress() {
        return formatAddress;
    }
}
