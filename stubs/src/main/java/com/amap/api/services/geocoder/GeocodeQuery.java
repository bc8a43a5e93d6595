// Stand-in for the AMap SDK class com.amap.api.services.geocoder.GeocodeQuery (not the real SDK):
// a place name to look up with GeocodeSearch. The city is taken but not used: Android's Geocoder
// has no city filter.
package com.amap.api.services.geocoder;

public class GeocodeQuery {

    private final String locationName;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
    }

    public String getLocationName() {
        return locationName;
    }
}
